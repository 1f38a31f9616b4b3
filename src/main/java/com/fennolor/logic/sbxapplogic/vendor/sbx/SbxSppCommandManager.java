package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DataStore;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.lib.protocolmgr.definitions.SelfFirmwareUpdate;
import com.fennolor.lib.protocolmgr.definitions.SpotifyControl;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import android.os.Message;
import com.fennolor.lib.utility.CtUtilityMath;
import com.fennolor.logic.sbxapplogic.Utils;
import com.fennolor.lib.protocolmgr.definitions.SpeakerAddons;
import com.fennolor.lib.protocolmgr.definitions.AudioPrompt;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.lib.protocolmgr.definitions.BluetoothHeadphoneControl;
import com.fennolor.lib.protocolmgr.definitions.DtsControl;
import com.fennolor.lib.protocolmgr.definitions.WifiSetup;
import com.fennolor.logic.sbxapplogic.WifiUtils;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.logic.sbxapplogic.RelayDevCommManager;
import java.util.Arrays;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation;
import android.os.Bundle;
import com.fennolor.lib.protocolmgr.CtProtocolMgrEvents;
import com.fennolor.lib.protocolmgr.definitions.AudioPreset;
import com.fennolor.lib.protocolmgr.definitions.ConnectionModeInfo;
import com.fennolor.lib.protocolmgr.definitions.HeadsetConnectionInfo;
import com.fennolor.lib.protocolmgr.definitions.Models.BluetoothHeadphone;
import com.fennolor.lib.protocolmgr.definitions.SXFIControl;
import com.fennolor.lib.protocolmgr.definitions.VoicePreview;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.logic.sbxapplogic.Managers.BluetoothHeadphoneManager;
import java.io.UnsupportedEncodingException;
import com.fennolor.lib.protocolmgr.definitions.AudioFilterControl;
import com.fennolor.lib.protocolmgr.definitions.Models.BluetoothHeadphoneState;
import com.fennolor.lib.protocolmgr.definitions.Megaphone;
import com.fennolor.lib.protocolmgr.definitions.RelayMsg;
import com.fennolor.lib.protocolmgr.definitions.SDCard;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation.AUDIO_CTRL_TYPE;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfo;
import com.fennolor.logic.sbxapplogic.AudioInfoItem;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.lib.protocolmgr.definitions.ActiveMalcolmProfile;
import com.fennolor.lib.protocolmgr.definitions.DelayControl;
import com.fennolor.lib.protocolmgr.definitions.KaraokeControl;
import com.fennolor.lib.protocolmgr.definitions.MalcolmParam;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation;
import com.fennolor.lib.protocolmgr.definitions.AudioMute;
import com.fennolor.lib.protocolmgr.definitions.AudioLevel;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileAssociation;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileData;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileNameData;
import com.fennolor.lib.protocolmgr.definitions.SpeakerPresetSelectionCtrl;
import com.fennolor.logic.sbxapplogic.PeripheralItem;
import com.fennolor.lib.protocolmgr.definitions.BatteryLevel;
import com.fennolor.lib.protocolmgr.definitions.BatteryStatus;
import com.fennolor.lib.protocolmgr.definitions.SpeakerConfiguration;
import com.fennolor.lib.protocolmgr.definitions.DeviceCallback;
import com.fennolor.lib.protocolmgr.definitions.DeviceName;
import java.util.TimeZone;
import com.fennolor.lib.protocolmgr.definitions.AdvancedDeviceFwInfo;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.protocolmgr.definitions.GetRelayMessageInfo;
import com.fennolor.lib.protocolmgr.definitions.MalcolmModifyProfile;
import com.fennolor.lib.protocolmgr.definitions.RelayDevComm;
import com.fennolor.logic.sbxapplogic.ConnectedItem;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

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

    private static final String TAG = "SbxAppLogic.SbxSppCommandManager";

    private static final int PACKET_HEADER_LEN = 3;
    private static final int TIMEOUT = 3000;
    private static final int WAIT = 10;

    public static int PRESET_ID_MEGAPHONEFX = 2;
    public static int PRESET_ID_VOICEFX = 1;

    /**
     * Has no initialiser, so it is 0.
     */
    public static int STATE_DISABLE;
    public static int STATE_ENABLE = 1;

    /** Main Android Context */
    private static Context mAppContext;
    public static boolean mIsShowingProgress;

    /**
     * Static synchronized, so it shares the class lock with init() and release() and waits while
     * either is running.
     */
    public static synchronized SbxSocket getSocket() {
        return mSocket;
    }
    /** Main BT protocol communication class */
    /* @brief Associated SbxSocket which will be handling the packet sending */
    private static SbxSocket mSocket;

    /**
     * Same class lock as init() and release(), so callers never read the manager halfway through
     * either one.
     */
    public static synchronized CtProtocolMgr getProtocolMgr() {
        return mProtocolMgr;
    }
    /** Main BT protocol logic class */
    private static CtProtocolMgr mProtocolMgr;
    private static boolean mIsInit = false;

	// 30s
    private static int INTERVAL = 30000;
    /** Number of consecutive ping time-outs */
  /**
   * Cleared whenever the delayed message 137 is rescheduled on an OTT playback transition.
   */
    private static int mPingTimeOutCount = 0;
    private static boolean mIsPingTimeOut = false;
  /**
   * Holds getValue() of the last mode reported by GET_DEVICE_MODE. It stays -1 until the first
   * report, which therefore never counts as leaving OTT playback.
   */
    private static int mLastDeviceMode = -1;
    /**
     * Holds the only transfer in progress. It is set to null when the transfer completes, fails or
     * is reported through notifyDelegateFileTransferStatus.
     */
    private static FileTransferItem mDataTransfer = null;
    /**
     * Single thread, so scheduled tasks never run concurrently with each other.
     */
	/* Time Out Handler that is set up for commands sent to the device.
	 * If no response arrives for the command, the Timer Task reports a timeout */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private static ScheduledFuture<?> TransferTimeoutTimerHandler = null;
    /* Sleep interval of the detect thread, in ms */
    private static int threadSleepDelay = 20;
    private static int nextByteNumber = 0;
    private static int numReTries = 0;
    private static SbxDeviceManager mDeviceManager = null;
	/**
	 * This must be set before setOutputTarget or the calibration restore routines run, since they
	 * dereference it directly.
	 */
    /** Currently connected device */
    /**
     * Static and shared by every report, so it must be non-null whenever a dB-flagged report
     * passes the connection check.
     */
    /**
     * Handlers write result flags onto this device. While it is null, a write such as the
     * unsupported-filter flag throws, and the catch at the end of handleProtocolEvent swallows the
     * error.
     */
    /**
     * Static and shared by every callback in this class. While it is null, the speaker output
     * handler skips its device writes but still notifies the app.
     */
    /**
     * This is the single device that every callback writes into. While it is null, reports are
     * read but nothing is stored.
     */
    private static SbxDevice mDevice = null;
    private static ArrayList<Integer> mTeraBassState = null;

    /**
     * Context, device manager and device are refreshed on every call, even when already
     * initialised, but the socket, protocol manager and handler thread are built only on the first
     * call after startup or release(). A null context leaves everything untouched.
     */
    public static synchronized void init(Context aContext, SbxDeviceManager deviceManager, SbxDevice device) {
        if (aContext == null) {
            return;
        }

        mAppContext = aContext.getApplicationContext();
        mDeviceManager = deviceManager;
        mDevice = device;

        if (mIsInit) {
            return;
        }

        // Calibration is reset only on first init, so a repeated init() for an already initialised
        // manager keeps the device's calibration.
        if (mDevice != null) {
            mDevice.resetCalibration();
        }

        //create socket
        mSocket = new SbxSocketBluetooth();

        //create protocol manager
        mProtocolMgr = new CtProtocolMgr();
        if (mProtocolMgr != null) {
            mProtocolMgr.init(mAppContext);
            mProtocolMgr.addObserver(mObserver);
        }

        // A failure to start the handler thread is only logged. mIsInit still becomes true, so
        // later init() calls will not retry until release() is called.
        try {
            startSppCommandHandlerThread();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mIsInit = true;

        Log.d(TAG,"[init]");
    }

    /**
     * The handler thread is stopped first so queued commands stop before the protocol manager they
     * use is released.
     */
    public static synchronized void release() {
        try {
            stopSppCommandHandlerThread();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //release protocol manager
        if (mProtocolMgr != null) {
            // The observer is detached before release() so callbacks raised while the manager
            // shuts down are not forwarded to handleProtocolEvent.
            mProtocolMgr.deleteObserver(mObserver);
            mProtocolMgr.release();
            mProtocolMgr = null;
        }

        // mDevice is not cleared here, so this resets the device passed to the most recent init().
        if (mDevice != null) {
            mDevice.resetCalibration();
        }

        mAppContext = null;
        System.gc();

        // Clearing the flag last lets the next init() rebuild the socket, protocol manager and
        // handler thread.
        mIsInit = false;
        Log.d(TAG,"[release]");
    }

    // DEBUG HELPER
    public static void dumpCTProtocolCommandBytes(byte[] buf) {
        if (buf == null)
            return;
        StringBuilder sb = new StringBuilder();
        for (byte data : buf) {
            sb.append(String.format("%02X ", data));
        }
        Log.d(TAG, "send - " + sb);
    }

    // Forwards protocol manager callbacks to the protocol event handler
    private static Observer mObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            Log.v(TAG, "[Observer.update]" + ")");
            try {
                // Only events from the current protocol manager are handled. Any Throwable is
                // caught so a failing handler cannot escape into the protocol manager's notify
                // call.
                if (observable.equals(mProtocolMgr)) {
                    if (data instanceof CtProtocolMgrCallbackWrapper) {
                        handleProtocolEvent((CtProtocolMgrCallbackWrapper) data);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Restores the per-device state to the values the fields are declared with, so a default
     * changed in one place must be changed in the other. Fields not listed here, such as the other
     * level ranges and the progress percentages, keep their previous values.
     */
    public static void resetValues() {
        mHandlerDevice = null;
        mHandlerDeviceType = 0;
        mHandlerDeviceAddress = null;
        mHandlerDeviceName = null;
        mHandlerDeviceVer = null;
        mHandlerDeviceId = -1;
        sIsProtocolInit = false;
        sIsControlGranted = false;
        // 16 is the payload size assumed until it is set again.
        sMaxPayloadSize = 16;
        sSpeakerLevelIndex = -1;
        sSpeakerLevelInDb = false;
        sSpeakerLevelDiscreteMin = 0;
        sSpeakerLevelDiscreteMax = 100;
        sSpeakerLevelDiscreteStep = 1;
        sSpeakerLevelDbMin = 0.0f;
        sSpeakerLevelDbMax = 0.0f;
        sSpeakerLevelDbStep = 0.0f;
        sSubwooferLevelIndex = -1;
        sSubwooferLevelInDb = false;
        sMicInputLevelIndex = -1;
        sMicInputLevelInDb = false;
        sMicInputLevelDiscreteMin = 0;
        sMicInputLevelDiscreteMax = 100;
        sMicInputLevelDiscreteStep = 1;
        sHeadphoneLevelIndex = -1;
        sHeadphoneInputLevelInDb = false;
        sHeadphoneLevelDiscreteMin = 0;
        sHeadphoneLevelDiscreteMax = 100;
        sHeadphoneLevelDiscreteStep = 1;
        sBatteryMax = -1;
        sBatteryMin = -1;
        sBatteryStep = -1;
        sFirmwareNum = 0;
        sFirmwareVersion = null;
        sFirmwareVersionString = null;
        sSendFileRunning = false;
        sInstallAddOnsRunning = false;
        sUnInstallAddOnsRunning = false;
        sCopyAddOnsRunning = false;
        sIsGetDeviceMode = false;
        sIsGetSDCardPlaybackFolderName = false;
        sIsGetSDCardPlaybackFileInfo = false;
        sIsGetSDCardRecordPlaybackFolderName = false;
        sIsGetSDCardRecordPlaybackFileInfo = false;
        sIsGetSDCardPlaybackMode = false;

    }

    private static ArrayList<ConsoleCallback> sAppCallbackList = new ArrayList<ConsoleCallback>();
    /** Flag to indicate whether connection should be done silently */
    private static boolean mIsConnectSilently = false;

    private static HandlerThread mHandlerThread = null;
	/**
	 * While this is null, setVolume and setSubwooferVolume do nothing: no message is queued and no
	 * cached level changes.
	 */
	/**
	 * While this is null, every sender returns without queuing anything.
	 * queryAllCalibrationSupport and queryCalibrationSupport still read the cache and write cached
	 * values into mDevice.
	 */
	/**
	 * Null until assigned from outside. Every method checks it before posting.
	 */
    /** Handler callbacks for connection states changed */
    public static Handler mHandler = null;

    public static final int MSG_UNINSTALL_SPKADDONS = 59;
    public static final int MSG_SWAP_LED_PROFILE = 191;
    public static final int MSG_UPGRADE = 277;

    private static SbxDevice mHandlerDevice = null;
	/**
	 * Together with mHandlerDeviceName, value 3 with an AVATAR name selects the delayed path in
	 * setLevel and setDelay.
	 */
    private static int mHandlerDeviceType = 0;
    private static String mHandlerDeviceAddress = null;
	/**
	 * Only read here, to pick AVENGER-specific queueing in setMalcolmProfileData and setEnable.
	 */
    // device info
    /** Pairing name of the connected device */
    /**
     * These fields are static, so they describe one handled device at a time for the whole
     * process.
     */
    private static String mHandlerDeviceName = null;
    /** Pairing version of the connected device */
    private static String mHandlerDeviceVer = null;
    /**
     * -1 means the id has not been queried yet for the current address.
     */
    private static int mHandlerDeviceId = -1;

    /** Flag indicating protocol info of the current BT has been retrieved */
    public static boolean sIsProtocolInit = false;
    public static boolean sIsControlGranted = false;
    /**
     * 16 is the starting size. Any value at or below it makes a parameter write ask for the real
     * maximum first.
     */
	/**
	 * Starts at 16. While it stays at or below 16, the commands that check it also call
	 * getDeviceMaxPayloadSize.
	 */
	/**
	 * A value of 16 or less makes every volume call request the payload size again.
	 */
    // transfer max payload size
	/**
	 * Starts at 16, which equals the 0x10 threshold below. Until something raises it, every Dolby
	 * support and speaker preset request also asks for the device's maximum payload size.
	 */
    /** Current value of max payload size of the protocol in use */
    /**
     * Shared by FileSender.open() and PackMalcolmParam.end(). A change only takes effect on the
     * next call to either.
     */
    public static int sMaxPayloadSize = 16;

    /**
     * An index of -1 is the unset value, and resetValues() restores it.
     */
	/**
	 * -1 is the starting value of every control index. The message still carries whatever index is
	 * stored when it is sent.
	 */
    /**
     * Level indexes stay -1 until set; getVolume treats any negative index as unknown and sends no
     * params for it.
     */
    // Audio control information member variables.
    /**
     * An index of -1 means the device has not assigned this level object. A report with ID -1
     * would match the first field still at -1 in the dispatch order, starting with this one.
     */
    /**
     * Both indices stay -1 until assigned; audioMuteCallback compares control indices against
     * them.
     */
    /**
     * Each channel index starts at -1. A channel left at -1 only matches a report entry whose
     * index is also -1, so its device fields stay as they were.
     */
    public static int sSpeakerLevelIndex = -1;
    /**
     * Each level index in this block stays at -1, and each InDb flag stays false, until
     * audioCtrlWithTypeCallback stores the value the device reports for that type.
     */
    /**
     * InDb flags choose which reported value is used. When true, vol is read and mapped through
     * the device's progress mapper. When false, the discrete value is read.
     */
    /**
     * When a channel's InDb flag is set, its range is stored in dB and a progress mapper is built
     * for it. Otherwise the raw device values are stored and any earlier mapper is left untouched.
     */
    public static boolean sSpeakerLevelInDb = false;
    /**
     * Discrete min and max are read only for AVATAR devices in discrete mode. Until they are
     * changed, these defaults of 0 and 100 are used.
     */
    public static int sSpeakerLevelDiscreteMin = 0;
    public static int sSpeakerLevelDiscreteMax = 100;
    public static int sSpeakerLevelDiscreteStep = 1;
    /**
     * The dB bounds stay at 0.0 until they are set.
     */
    public static float sSpeakerLevelDbMin = 0.0f;
    public static float sSpeakerLevelDbMax = 0.0f;
    public static float sSpeakerLevelDbStep = 0.0f;

    public static int sHeadphoneLevelIndex = -1;
    public static boolean sHeadphoneInputLevelInDb = false;
    public static int sHeadphoneLevelDiscreteMin = 0;
    public static int sHeadphoneLevelDiscreteMax = 100;
    public static int sHeadphoneLevelDiscreteStep = 1;
    public static float sHeadphoneLevelDbMin = 0.0f;
    public static float sHeadphoneLevelDbMax = 0.0f;
    public static float sHeadphoneLevelDbStep = 0.0f;

    public static int sMicInputLevelIndex = -1;
    public static int sMicInputLevelDiscreteMin = 0;
    public static int sMicInputLevelDiscreteMax = 100;
    public static int sMicInputLevelDiscreteStep = 1;
    public static boolean sMicInputLevelInDb = false;
    public static float sMicInputLevelDbMin = 0.0f;
    public static float sMicInputLevelDbMax = 0.0f;
    public static float sMicInputLevelDbStep = 0.0f;

    public static int sLineInputLevelIndex = -1;
    public static int sLineInputLevelDiscreteMin = 0;
    public static int sLineInputLevelDiscreteMax = 100;
    public static int sLineInputLevelDiscreteStep = 1;
    public static boolean sLineInputLevelInDb = false;
    public static float sLineInputLevelDbMin = 0.0f;
    public static float sLineInputLevelDbMax = 0.0f;
    public static float sLineInputLevelDbStep = 0.0f;

    public static int sWhatUHearLevelIndex = -1;
    public static int sWhatUHearLevelDiscreteMin = 0;
    public static int sWhatUHearLevelDiscreteMax = 100;
    public static int sWhatUHearLevelDiscreteStep = 1;
    public static boolean sWhatUHearLevelInDb = false;
    public static float sWhatUHearLevelDbMin = 0.0f;
    public static float sWhatUHearLevelDbMax = 0.0f;
    public static float sWhatUHearLevelDbStep = 0.0f;

    public static int sSPDIFInputLevelIndex = -1;
    public static int sSPDIFInputLevelDiscreteMin = 0;
    public static int sSPDIFInputLevelDiscreteMax = 100;
    public static int sSPDIFInputLevelDiscreteStep = 1;
    public static boolean sSPDIFInputLevelInDb = false;
    public static float sSPDIFInputLevelDbMin = 0.0f;
    public static float sSPDIFInputLevelDbMax = 0.0f;
    public static float sSPDIFInputLevelDbStep = 0.0f;

    public static int sAuxLevelIndex = -1;
    public static boolean sAuxLevelInDb = false;
    public static float sAuxLevelDbMin = 0.0f;
    public static float sAuxLevelDbMax = 0.0f;
    public static float sAuxLevelDbStep = 0.0f;

    public static int sSubwooferLevelIndex = -1;
    public static boolean sSubwooferLevelInDb = false;

    public static int sSPDIFLevelIndex = -1;
    public static int sSPDIFLevelDiscreteMin = 0;
    public static int sSPDIFLevelDiscreteMax = 100;
    public static int sSPDIFLevelDiscreteStep = 1;
    public static boolean sSPDIFLevelInDb = false;
    public static float sSPDIFLevelDbMin = 0.0f;
    public static float sSPDIFLevelDbMax = 0.0f;
    public static float sSPDIFLevelDbStep = 0.0f;

    public static int sMicInputMonitoringLevelIndex = -1;
    public static int sMicInputMonitoringLevelDiscreteMin = 0;
    public static int sMicInputMonitoringLevelDiscreteMax = 100;
    public static int sMicInputMonitoringLevelDiscreteStep = 1;
    public static boolean sMicInputMonitoringLevelInDb = false;
    public static float sMicInputMonitoringLevelDbMin = 0.0f;
    public static float sMicInputMonitoringLevelDbMax = 0.0f;
    public static float sMicInputMonitoringLevelDbStep = 0.0f;

    public static int sLineInputMonitoringLevelIndex = -1;
    public static int sLineInputMonitoringLevelDiscreteMin = 0;
    public static int sLineInputMonitoringLevelDiscreteMax = 100;
    public static int sLineInputMonitoringLevelDiscreteStep = 1;
    public static boolean sLineInputMonitoringLevelInDb = false;
    public static float sLineInputMonitoringLevelDbMin = 0.0f;
    public static float sLineInputMonitoringLevelDbMax = 0.0f;
    public static float sLineInputMonitoringLevelDbStep = 0.0f;

    public static int sSPDIFInputMonitoringLevelIndex = -1;
    public static int sSPDIFInputMonitoringLevelDiscreteMin = 0;
    public static int sSPDIFInputMonitoringLevelDiscreteMax = 100;
    public static int sSPDIFInputMonitoringLevelDiscreteStep = 1;
    public static boolean sSPDIFInputMonitoringLevelInDb = false;
    public static float sSPDIFInputMonitoringLevelDbMin = 0.0f;
    public static float sSPDIFInputMonitoringLevelDbMax = 0.0f;
    public static float sSPDIFInputMonitoringLevelDbStep = 0.0f;

    public static int sChatAudioLevelIndex = -1;
    public static int sChatAudioLevelDiscreteMin = 0;
    public static int sChatAudioLevelDiscreteMax = 100;
    public static int sChatAudioLevelDiscreteStep = 1;
    public static boolean sChatAudioLevelInDb = false;
    public static float sChatAudioLevelDbMin = 0.0f;
    public static float sChatAudioLevelDbMax = 0.0f;
    public static float sChatAudioLevelDbStep = 0.0f;

    public static int sGameAudioLevelIndex = -1;
    public static int sGameAudioLevelDiscreteMin = 0;
    public static int sGameAudioLevelDiscreteMax = 100;
    public static int sGameAudioLevelDiscreteStep = 1;
    public static boolean sGameAudioLevelInDb = false;
    public static float sGameAudioLevelDbMin = 0.0f;
    public static float sGameAudioLevelDbMax = 0.0f;
    public static float sGameAudioLevelDbStep = 0.0f;

    public static int sHeadsetLevelIndex = -1;
    public static int sHeadsetLevelDiscreteMin = 0;
    public static int sHeadsetLevelDiscreteMax = 100;
    public static int sHeadsetLevelDiscreteStep = 1;
    public static boolean sHeadsetLevelInDb = false;
    public static float sHeadsetLevelDbMin = 0.0f;
    public static float sHeadsetLevelDbMax = 0.0f;
    public static float sHeadsetLevelDbStep = 0.0f;

    public final static int VOLUME_SPEAKER = 1;
    public final static int VOLUME_HEADPHONE = 2;
    public final static int VOLUME_MIC = 3;
    public final static int VOLUME_LINEIN = 4;
    public final static int VOLUME_WHAT_U_HEAR = 5;
    public final static int VOLUME_SPDIF_INPUT = 9;
    public final static int VOLUME_AUX_INPUT = 10;
    public static final int VOLUME_SUBWOOFER = 13;
    public final static int VOLUME_SPDIF = 14;
    public final static int VOLUME_MIC_MONITORING = 15;
    public final static int VOLUME_LINEIN_MONITORING = 16;
    public final static int VOLUME_SPDIF_INPUT_MONITORING = 17;
    public final static int VOLUME_CHAT_AUDIO = 18;
    public final static int VOLUME_GAME_AUDIO = 19;
    public final static int VOLUME_HEADSET = 20;
    /**
     * The AGC index is set in audioCtrlWithTypeCallback, which gives it no InDb flag.
     */
    public static int sAGCIndex = -1;
    public static final int VOLUME_AGC = 63;

    /**
     * -1 marks a battery range that has not been set.
     */
    /**
     * The battery range stays -1 until getBatteryInfo reads it from the protocol cache; a negative
     * max or min makes it ask the device for the range.
     */
	/**
	 * -1 means the device has not reported its battery range yet, which also turns off scaling.
	 */
    public static int sBatteryMax = -1;
    public static int sBatteryMin = -1;
    public static int sBatteryStep = -1;

    /**
     * Reset to 0 with the version array and string cleared by resetValues().
     */
    public static int sFirmwareNum = 0;
    /**
     * This array is sized to sFirmwareNum in deviceInfoCallback.
     */
    /**
     * One firmware string per slot, indexed by the reported firmware index. Slot 0 is the main
     * firmware.
     */
    public static String[] sFirmwareVersion = null;
    public static String sFirmwareVersionString = null;

    private final static boolean SENDFILE_NO_ACK = true; // true: not wait for ACK when self-transferring

    public final static int SEND_FILE_TYPE_FW = 1;
    public static int sSendFilePercent = 0;
    /**
     * Busy flags. The uninstall flag blocks new uninstall requests while it is true; the cancel
     * methods clear the send-file and install flags.
     */
    public static boolean sSendFileRunning = false;

    public static int sInstallAddOnsPercent = 0;
    /**
     * Public so other code can start an add-on install. Here it is only cleared, when an ack for
     * command 154 reports a failure.
     */
    public static boolean sInstallAddOnsRunning = false;
    public static boolean sUnInstallAddOnsRunning = false;
    public static boolean sCopyAddOnsRunning = false;

    /** Whether to temporarily block caching of protocol info. */
    /**
     * When true, firmware versions are not written to the protocol cache.
     */
	/* for cache use */
    private static boolean mIsBlockCache = false;

	/**
	 * This is raised by queryAllCalibrationSupport when the calibration channel mask had to be
	 * requested from the device instead of read from the cache.
	 */
    public static boolean sQueryChannelMask = false;

    public static boolean sIsGetDeviceMode = false;
    // Flags set by the callbacks below once the requested data has arrived
    public static boolean sIsGetSDCardPlaybackFolderName = false;
    public static boolean sIsGetSDCardPlaybackFileInfo = false;
    public static boolean sIsGetSDCardRecordPlaybackFolderName = false;
    public static boolean sIsGetSDCardRecordPlaybackFileInfo = false;
    public static boolean sIsGetSDCardPlaybackMode = false;

    private static boolean mIsUsingButtonV2 = true;

    public static boolean sIsRunningAppCallback = false;
    private static int sWaitTimeout = 0;
    /**
     * Only one of these is set while a command waits, and sWaitTimeout bounds how long the wait
     * may last.
     */
    private static volatile boolean sIsWaitingForReply = false;
    /**
     * In this code, only an ACKNOWLEDGE relay reply clears this flag.
     */
    private static boolean sIsWaitingForAck = false;

    // multi-packet transfer state
    static int multiPktTransactionID = 0;
    static int multiPktPacketID = 0;
    static boolean multiPktHandlingInProgress = false;
    /**
     * Holds at most four outgoing buffers. Slots start as null and must be created before they are
     * written to.
     */
    static ByteArrayOutputStream[] multiPktBufListSend = new ByteArrayOutputStream[4];
    /**
     * A single receive buffer, so only one incoming multi-packet message can be assembled at a
     * time.
     */
    static ByteArrayOutputStream multiPktBufRecv = new ByteArrayOutputStream();

    /**
     * Starts the thread that runs every request posted to mHandler, one at a time: the request is
     * built through mProtocolMgr, written to mSocket, and the wait for the device's answer ends
     * when handleProtocolEvent sees it.
     */
    public static synchronized void startSppCommandHandlerThread ()
    {
        Log.d("SbxAppLogic.SbxSppCommandManager", "startSppCommandHandlerThread");

        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("SbxSppCommandHandler");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper(), mCommandCallback);
        }

        if (mSocket != null)
        {
            mSocket.setLibHandler(mHandler);
        }
    }

    private static final Handler.Callback mCommandCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                handleCommand(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    private static void handleCommand(Message msg) {
        Object[] params = (msg.obj instanceof Object[]) ? (Object[]) msg.obj : null;

        switch (msg.what) {
            case MSG_CONNECT:
                connectDevice((String) msg.obj);
                break;
            case MSG_DISCONNECT:
                disconnectDevice();
                break;
            case MSG_SEND:
                // A frame the app built itself; arg1 is its length. Any answer goes to the
                // callbacks like the answer to any other request.
                if (mSocket != null && mSocket.isConnected()) {
                    byte[] data = (byte[]) msg.obj;
                    dumpCTProtocolCommandBytes(data);
                    mSocket.write(data, 0, msg.arg1);
                }
                break;
            case MSG_DEVICE_INFO:
                // MSG_CHECK_DEVICE_INFO_TIMEOUT fires if no device info has come back by then; deviceInfoCallback
                // removes it when the answer arrives.
                mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_DEVICE_INFO_TIMEOUT, 2 * TIMEOUT);
                sendCommand(mProtocolMgr.getDeviceInformation(DeviceInfo.OPERATIONS.GENERAL.getValue()), false);
                break;
            case MSG_CHECK_DEVICE_INFO_TIMEOUT:
                // The device never told its id: it is taken as an unknown speaker.
                Log.w("SbxAppLogic.SbxSppCommandManager", "[handleCommand] device info timed out.");
                setDeviceId(0);
                break;
            case MSG_FIRMWARE_INFO:
                // arg1 is the first firmware index to ask for; the device told how many it has.
                for (int i = msg.arg1; i < Math.max(sFirmwareNum, 1); i++) {
                    sendCommand(mProtocolMgr.getDeviceFWVersion(DeviceInfo.OPERATIONS.FIRMWARE_VER.getValue(), i), false);
                }
                break;
            case MSG_GET_AUDIO_LEVEL:
                // Posted without params when the asked channel is unknown yet: nothing to ask.
                if (params != null) {
                    sendCommand(mProtocolMgr.getAudioLevel((Integer) params[0], (Integer) params[1], (Integer) params[2]), false);
                }
                break;
            case MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL:
                // recv() posts this code with a null param once the device has taken a multi
                // packet: the next packet goes out.
                if (params != null && params.length == 1 && params[0] == null) {
                    sendNextMultiPacket();
                } else {
                    sendCommand(mProtocolMgr.querySupportedModeChannel((ArrayList<String>) params[0]), false);
                }
                break;
            case MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_DATA:
                sendUnanswered(mProtocolMgr.fileTransferData(arg(params, 0), arg(params, 1), arg(params, 2), (byte[]) params[3]));
                break;
            case MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_INFORMATION:
                sendUnanswered(mProtocolMgr.fileTransferInfo(arg(params, 0), arg(params, 1), arg(params, 2)));
                break;
            default:
                Request request = REQUESTS.get(msg.what);
                if (request != null) {
                    sendCommand(request.build(msg, params), SETS.get(msg.what));
                } else {
                    Log.w("SbxAppLogic.SbxSppCommandManager", "[handleCommand] message " + msg.what + " not handled.");
                }
                break;
        }
    }

    /** Builds the frame of a request from its message. */
    private interface Request {
        byte[] build(Message msg, Object[] params);
    }

    /**
     * The requests that are one frame built from the message alone, by message code; SETS tells
     * those the device acknowledges from those it answers.
     */
    private static final SparseArray<Request> REQUESTS = new SparseArray<>();
    private static final SparseBooleanArray SETS = new SparseBooleanArray();

    private static void get(Request request, int... codes) {
        for (int code : codes) {
            REQUESTS.put(code, request);
        }
    }

    private static void set(Request request, int... codes) {
        get(request, codes);
        for (int code : codes) {
            SETS.put(code, true);
        }
    }

    static {
        get((msg, params) -> mProtocolMgr.getMaxPayloadSize(), MSG_MAX_PAYLOAD_SIZE);
        get((msg, params) -> mProtocolMgr.getAudioCtrlInfo(), MSG_GET_AUDIO_CTRL_INFO);
        get((msg, params) -> mProtocolMgr.getAudioLevelRanges(new int[]{(Integer) params[0]}),
                MSG_GET_AUDIO_LEVEL_RANGE);
        // params: control index, level, zone
        set((msg, params) -> mProtocolMgr.setAudioLevel(AudioLevel.OPERATIONS.SET_AUDIO_LEVEL.getValue(),
                (Integer) params[0], (int) (float) (Float) params[1], (Integer) params[2]), MSG_SET_AUDIO_LEVEL);
        set((msg, params) -> mProtocolMgr.setAudioMute((Integer) params[0], (Integer) params[1], (Integer) params[2]),
                MSG_SET_AUDIOMUTE);
        get((msg, params) -> mProtocolMgr.getAudioMute((Integer) params[0], (Integer) params[1]), MSG_GET_AUDIOMUTE);
        get((msg, params) -> mProtocolMgr.getDeviceName((Integer) params[0]), MSG_GET_DEVICE_NAME);
        // arg1 is the name's encoding and arg2 its slot.
        set((msg, params) -> mProtocolMgr.setDeviceName(msg.arg2, msg.arg1, (byte[]) msg.obj), MSG_SET_DEVICE_NAME);
        get((msg, params) -> mProtocolMgr.getDeviceNameSupport(), MSG_GET_DEVICE_NAME_SUPPORT);
        // params: parameter ids, value types, values
        set((msg, params) -> mProtocolMgr.setParam((int[]) params[0], (int[]) params[1], (float[]) params[2]),
                MSG_SET_SPEAKER_MALCOLM_PARAM_V2);
        // params: count, value types, parameter ids
        get((msg, params) -> mProtocolMgr.getParam((Integer) params[0], (int[]) params[2], (int[]) params[1]),
                MSG_GET_SPEAKER_MALCOLM_PARAM);
        // params: operation, feature id, value
        set((msg, params) -> mProtocolMgr.setFeatureControl((Integer) params[0], (Integer) params[1],
                (Integer) params[2]), MSG_SET_FEATURE_CONTROL);
        // params: operation, and for the additional parameter the feature id it asks about and, for a set, the value
        get((msg, params) -> params.length > 2 ? mProtocolMgr.setAdditionalParameter((Integer) params[0], (Integer) params[1], (Integer) params[2])
                : params.length > 1 ? mProtocolMgr.getAdditionalParameter((Integer) params[0], (Integer) params[1])
                : mProtocolMgr.getFeatureControl((Integer) params[0]), MSG_GET_FEATURE_CONTROL);
        get((msg, params) -> mProtocolMgr.queryCapabilities(), MSG_GET_SXFICONTROL_CAPABILITIES);
        get((msg, params) -> mProtocolMgr.queryMultiModeRREnabled(), MSG_GET_SXFICONTROL_MULTI_MODE_RR_ENABLED);
        set((msg, params) -> mProtocolMgr.setActiveMultiModeRR((String) params[0]),
                MSG_SET_SXFICONTROL_ACTIVE_MULTI_MODE_RR);
        get((msg, params) -> mProtocolMgr.getActiveMultiModeRRChannel(),
                MSG_GET_SXFICONTROL_ACTIVE_MULTI_MODE_RR_CHANNEL);
        get((msg, params) -> mProtocolMgr.getBatteryLevelSupport(), MSG_GET_BATTERY_LEVEL_SUPPORT);
        get((msg, params) -> mProtocolMgr.getBatteryLevel(), MSG_GET_BATTERY_LEVEL);
        get((msg, params) -> mProtocolMgr.getBatteryStatus(), MSG_GET_BATTERY_STATUS);
        set((msg, params) -> mProtocolMgr.generalFactoryReset(SbxDeviceManager.FACTORY_RESET), MSG_FACTORY_RESET);
        // params: operation, setting
        set((msg, params) -> mProtocolMgr.setAudioPromptControl(arg(params, 0), arg(params, 1)), MSG_SET_VOICE_PROMPT);
        get((msg, params) -> mProtocolMgr.supportAudioPromptControl(arg(params, 0)), MSG_GET_VOICE_PROMPT_SUPPORT);
        get((msg, params) -> mProtocolMgr.getAudioPromptControl(arg(params, 0)), MSG_GET_VOICE_PROMPT);
        get((msg, params) -> mProtocolMgr.indicationSupport(arg(params, 0)), MSG_INDICATION_SUPPORT);
        set((msg, params) -> mProtocolMgr.setIndication(arg(params, 0), arg(params, 1)), MSG_SET_INDICATION);
        get((msg, params) -> mProtocolMgr.getDeviceMode(), MSG_GET_DEVICE_MODE);
        // arg1 is the mode and arg2 its slot.
        set((msg, params) -> mProtocolMgr.setDeviceMode(msg.arg1, msg.arg2), MSG_SET_DEVICE_MODE);
        get((msg, params) -> mProtocolMgr.getDeviceModeSupport(), MSG_GET_DEVICE_MODE_SUPPORT);
        get((msg, params) -> mProtocolMgr.getDeviceModeCustomNameSupport(msg.arg1, msg.arg2),
                MSG_GET_DEVICE_MODE_CUSTOME_NAME_SUPPORT);
        set((msg, params) -> mProtocolMgr.setDeviceModeCustomName(msg.arg1, msg.arg2, (String) msg.obj),
                MSG_SET_DEVICE_MODE_CUSTOM_NAME);
        get((msg, params) -> mProtocolMgr.getDeviceModeCustomName(msg.arg1, msg.arg2),
                MSG_GET_DEVICE_MODE_CUSTOME_NAME);
        get((msg, params) -> mProtocolMgr.getDeviceModeAvailability(), MSG_GET_DEVICE_MODE_AVAILABILITY);
        // params: operation, output mask
        set((msg, params) -> mProtocolMgr.setSpeakerOutputTarget(arg(params, 0), (Long) params[1]),
                MSG_SET_SPEAKER_OUTPUT);
        // The three gets are the operation byte alone.
        get((msg, params) -> mProtocolMgr.getSpeakerOutputTarget(arg(params, 0)), MSG_GET_SPEAKER_OUTPUT,
                MSG_GET_SPEAKER_OUTPUT_SUPPORT, MSG_GET_SPEAKER_OUTPUT_SUPPORT_STATUS);
        set((msg, params) -> mProtocolMgr.setSpeakerConfiguration(arg(params, 0), (Long) params[1]),
                MSG_SET_SPEAKER_CONFIGURATION);
        get((msg, params) -> mProtocolMgr.getSpeakerConfiguration(arg(params, 0)), MSG_GET_SPEAKER_CONFIGURATION);
        get((msg, params) -> mProtocolMgr.getSpeakerConfigurationSupport(arg(params, 0)),
                MSG_GET_SPEAKER_CONFIGURATION_SUPPORT);
        // Both gets are the operation byte alone.
        get((msg, params) -> mProtocolMgr.getAudioFilter(arg(params, 0)), MSG_GET_AUDIO_FILTER_SUPPORT,
                MSG_GET_AUDIO_FILTER);
        set((msg, params) -> mProtocolMgr.setAudioFilter(arg(params, 0), arg(params, 1)), MSG_SET_AUDIO_FILTER);
        get((msg, params) -> mProtocolMgr.getDolbyAudioProcessModeSupport(arg(params, 0)),
                MSG_GET_DOLBY_PROCESS_MODE_SUPPORT);
        set((msg, params) -> mProtocolMgr.setDolby(arg(params, 0), arg(params, 1)), MSG_SET_DOLBY);
        get((msg, params) -> mProtocolMgr.getDolby(arg(params, 0)), MSG_GET_DOLBY);
        get((msg, params) -> mProtocolMgr.getKaraokeSupport(arg(params, 0)), MSG_GET_KARAOKE_CONTROL_SUPPORT);
        get((msg, params) -> mProtocolMgr.getKaraoke(arg(params, 0)), MSG_GET_KARAOKE);
        set((msg, params) -> mProtocolMgr.setKaraoke(arg(params, 0), arg(params, 1)), MSG_SET_KARAOKE);
        get((msg, params) -> mProtocolMgr.getDelayRangeSupport(arg(params, 0)), MSG_GET_DELAY_RANGE_SUPPORT);
        set((msg, params) -> mProtocolMgr.setDelayControl(arg(params, 0), arg(params, 1)), MSG_SET_DELAY_CONTROL);
        get((msg, params) -> mProtocolMgr.getDelayControl(arg(params, 0)), MSG_GET_DELAY_CONTROL);
        get((msg, params) -> mProtocolMgr.getAdvancedSubFeature(), MSG_GET_ADVANCED_SUB_FEATURE);
        get((msg, params) -> mProtocolMgr.getFwCrashInfo(), MSG_GET_FW_CRASH_INFO);
        // arg1 is the firmware index.
        get((msg, params) -> mProtocolMgr.getDeviceFWVersion(DeviceInfo.OPERATIONS.FIRMWARE_VER.getValue(), msg.arg1),
                MSG_GET_DEVICE_FW_VER);
        get((msg,
                params) -> mProtocolMgr.getDeviceFWVersionString(DeviceInfo.OPERATIONS.FIRMWARE_VER_STRING.getValue()),
                MSG_GET_DEVICE_FW_VER_STRING);
        get((msg, params) -> mProtocolMgr.getDeviceSerialNumber(DeviceInfo.OPERATIONS.SERIAL_NUMBER_STRING.getValue()),
                MSG_GET_DEVICE_SERIAL_NUMBER);
        get((msg, params) -> mProtocolMgr.getGeneralDeviceInformationV2(), MSG_GET_GENERAL_FIRMWARE_V2);
        get((msg, params) -> mProtocolMgr.getDeviceFWVersionV2(msg.arg1), MSG_GET_FIRMWARE_VER_V2);
        get((msg, params) -> mProtocolMgr.getDeviceFWVersionStringV2(), MSG_GET_FIRMWARE_VER_STRING_V2);
        get((msg, params) -> mProtocolMgr.getDeviceSerialNumberV2(), MSG_GET_SERIAL_NUMBER_V2);
        get((msg, params) -> mProtocolMgr.getProductAuthIdV2(), MSG_GET_PRODUCT_AUTH_ID_V2);
        get((msg, params) -> mProtocolMgr.getDeviceClassV2(), MSG_GET_DEVICE_CLASS_V2);
        // Hardware buttons: the operation byte is the HardwareButton operation; button id
        // 0xFFFF asks for the state of all buttons as one mask.
        get((msg, params) -> mProtocolMgr.getSupportHardwareButton(HardwareButton.OPERATIONS.HW_SUPPORT.getValue()),
                MSG_GET_HW_BTN_SUPPORT);
        get((msg, params) -> mProtocolMgr.getHardwareButton(HardwareButton.OPERATIONS.HW_BTN_GET.getValue(), 0xFFFF),
                MSG_GET_HW_BTN);
        get((msg,
                params) -> mProtocolMgr.getEnableHardwareButtonState(HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE.getValue()),
                MSG_GET_HW_BTN_ENABLED);
        // arg1 is the button id and arg2 its state, 1 or 0.
        set((msg, params) -> mProtocolMgr.setHardwareButton(HardwareButton.OPERATIONS.HW_BTN_SET.getValue(), msg.arg1,
                msg.arg2), MSG_SET_HW_BTN);
        // LED control: the app passes the LED operation first and then the encoder's other
        // values in the encoder's order.
        get((msg, params) -> mProtocolMgr.getLEDInfo(arg(params, 0)), MSG_GET_LED_INFO);
        get((msg, params) -> mProtocolMgr.getLEDSupportedModes(arg(params, 0)), MSG_GET_LED_SUPPORTED_MODES);
        get((msg, params) -> mProtocolMgr.getLEDSupportedModeCustomization(arg(params, 0), arg(params, 1)),
                MSG_GET_LED_SUPPORTED_MODE_CUSTOMIZATION);
        get((msg, params) -> mProtocolMgr.getLEDSupportedModeCustomizationParamSupport(arg(params, 0), arg(params, 1),
                arg(params, 2)), MSG_GET_LED_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT);
        set((msg, params) -> mProtocolMgr.setLEDGrouping(arg(params, 0), arg(params, 1), arg(params, 2), arg(params, 3),
                arg(params, 4), (int[]) params[5]), MSG_SET_LED_GROUPING);
        get((msg, params) -> mProtocolMgr.getLEDGrouping(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_GET_LED_GROUPING);
        set((msg, params) -> mProtocolMgr.setLEDEnabled(arg(params, 0), arg(params, 1)), MSG_SET_LED_ENABLED);
        get((msg, params) -> mProtocolMgr.getLEDEnabled(arg(params, 0)), MSG_GET_LED_ENABLED);
        set((msg, params) -> mProtocolMgr.setLEDMode(arg(params, 0), arg(params, 1), arg(params, 2)), MSG_SET_LED_MODE);
        get((msg, params) -> mProtocolMgr.getLEDMode(arg(params, 0), arg(params, 1)), MSG_GET_LED_MODE);
        set((msg, params) -> mProtocolMgr.setLEDModeCustomization(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3), (int[]) params[4]), MSG_SET_LED_MODE_CUSTOMIZATION);
        get((msg, params) -> mProtocolMgr.getLEDModeCustomization(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3), arg(params, 4), arg(params, 5)), MSG_GET_LED_MODE_CUSTOMIZATION);
        set((msg, params) -> mProtocolMgr.setLEDRestart(arg(params, 0)), MSG_SET_LED_RESTART);
        get((msg, params) -> mProtocolMgr.getLEDTransitionCounter(arg(params, 0)), MSG_GET_LED_TRANSITION_COUNTER);
        get((msg, params) -> mProtocolMgr.getLEDSlotSupport(arg(params, 0), arg(params, 1)), MSG_GET_LED_SLOT_SUPPORT);
        set((msg, params) -> mProtocolMgr.setActiveLEDSlot(arg(params, 0), arg(params, 1)), MSG_SET_ACTIVE_LED_SLOT);
        get((msg, params) -> mProtocolMgr.getActiveLEDSlot(arg(params, 0)), MSG_GET_ACTIVE_LED_SLOT);
        set((msg, params) -> mProtocolMgr.saveLEDModeProfile(arg(params, 0), arg(params, 1)), MSG_SAVE_LED_PROFILE);
        get((msg, params) -> mProtocolMgr.getLEDProfileNameSupport(arg(params, 0)), MSG_GET_LED_PROFILE_NAME_SUPPORT);
        get((msg, params) -> mProtocolMgr.getLEDProfileName(arg(params, 0), arg(params, 1)), MSG_GET_LED_PROFILE_NAME);
        set((msg, params) -> mProtocolMgr.setLEDProfileSlotState(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_SET_LED_PROFILE_STATE);
        get((msg, params) -> mProtocolMgr.getLEDProfileSlotState(arg(params, 0), arg(params, 1)),
                MSG_GET_LED_PROFILE_STATE);
        set((msg, params) -> mProtocolMgr.restoreLEDProfile(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_RESTORE_LED_PROFILE);
        set((msg, params) -> mProtocolMgr.copyLEDProfile(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_COPY_LED_PROFILE);
        // swap LED profile
        set((msg, params) -> mProtocolMgr.swapLEDProfile(arg(params, 0), arg(params, 1), arg(params, 2)), 191);
        // Sound profiles: the params come in the encoder's order.
        set((msg, params) -> mProtocolMgr.setMalcolmProfileInfo(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3), arg(params, 4), arg(params, 5)), MSG_SET_SPEAKER_SOUNDPROFILE_INFO);
        get((msg, params) -> mProtocolMgr.getMalcolmProfileInfo(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_GET_SPEAKER_SOUNDPROFILE_INFO);
        get((msg, params) -> mProtocolMgr.getMalcolmSubfeatureSupport(), MSG_GET_MALCOLM_SUBFEATURE_SUPPORT);
        set((msg, params) -> mProtocolMgr.setMalcolmProfileData(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3), arg(params, 4), arg(params, 5), arg(params, 6), (int[]) params[7], (int[]) params[8],
                (float[]) params[9]), MSG_SET_SPEAKER_SOUNDPROFILE_DATA);
        get((msg, params) -> mProtocolMgr.getMalcolmProfileData(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3)), MSG_GET_SPEAKER_SOUNDPROFILE_DATA);
        set((msg, params) -> mProtocolMgr.setActiveMalcolmProfile(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_SET_SPEAKER_ACTIVE_MALCOLM_PROFILE);
        get((msg, params) -> mProtocolMgr.getActiveMalcolmProfile(arg(params, 0), arg(params, 1)),
                MSG_GET_SPEAKER_ACTIVE_MALCOLM_PROFILE);
        set((msg, params) -> mProtocolMgr.saveMalcolmProfile(arg(params, 0), arg(params, 1)),
                MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SAVE);
        set((msg, params) -> mProtocolMgr.restoreMalcolmProfile(arg(params, 0), arg(params, 1)),
                MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE);
        set((msg, params) -> mProtocolMgr.restoreMalcolmProfileWithTarget(arg(params, 0), arg(params, 1),
                arg(params, 2)), MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE_TARGET);
        set((msg, params) -> mProtocolMgr.copyMalcolmProfile(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_COPY);
        set((msg, params) -> mProtocolMgr.swapMalcolmProfile(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SWAP);
        set((msg, params) -> mProtocolMgr.setMalcolmProfileEnable(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SET_ENABLE);
        get((msg, params) -> mProtocolMgr.getMalcolmProfileEnable(arg(params, 0), arg(params, 1)),
                MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_GET_ENABLE);
        set((msg, params) -> mProtocolMgr.setMalcolmProfileName((Boolean) params[0], arg(params, 1), arg(params, 2),
                arg(params, 3), (byte[]) params[4]), MSG_SET_SPEAKER_SOUNDPROFILE_NAMEDATA);
        get((msg, params) -> mProtocolMgr.getMalcolmProfileName((Boolean) params[0], arg(params, 1), arg(params, 2)),
                MSG_GET_SPEAKER_SOUNDPROFILE_NAMEDATA);
        set((msg, params) -> mProtocolMgr.setAssociatedLEDProfile(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3), arg(params, 4)), MGS_SET_MALCOLM_PROFILE_ASSOCIATION);
        get((msg, params) -> mProtocolMgr.getAssociatedLEDProfile(arg(params, 0), arg(params, 1), arg(params, 2)),
                MGS_GET_MALCOLM_PROFILE_ASSOCIATION);
        get((msg, params) -> mProtocolMgr.getSDCardPlaybackFolderName(), MSG_GET_SDCARD_PLAYBACK_FOLDER_NAME);
        get((msg, params) -> mProtocolMgr.getSDCardPlaybackFileInfo(), MSG_GET_SDCARD_PLAYBACK_FILE_INFO);
        get((msg, params) -> mProtocolMgr.getSDCardRecordPlaybackFolderName(),
                MSG_GET_SDCARD_RECORD_PLAYBACK_FOLDER_NAME);
        get((msg, params) -> mProtocolMgr.getSDCardRecordPlaybackFileInfo(), MSG_GET_SDCARD_RECORD_PLAYBACK_FILE_INFO);
        get((msg, params) -> mProtocolMgr.getSDCardPlaybackElapseTime(), MSG_GET_SDCARD_PLAYBACK_ELAPSE_TIME);
        get((msg, params) -> mProtocolMgr.getSDCardRecordElapseTime(), MSG_GET_SDCARD_RECORD_ELAPSE_TIME);
        get((msg, params) -> mProtocolMgr.getSDCardRecordRemainingTime(), MSG_GET_SDCARD_RECORD_REMAINING_TIME);
        get((msg, params) -> mProtocolMgr.getSDCardPlaybackMode(), MSG_GET_SDCARD_PLAYBACK_MODE);
        get((msg, params) -> mProtocolMgr.getSDCardMemoryInfo(), MSG_GET_SDCARD_MEMORY_INFO);
        get((msg, params) -> mProtocolMgr.getMegaphoneFirmwareVersion(), MSG_GET_MEGAPHONE_FIRMWARE_VERSION);
        get((msg, params) -> mProtocolMgr.getMegaphoneReverbProfile(), MSG_GET_MEGAPHONE_REVERB_PROFILE);
        get((msg, params) -> mProtocolMgr.subwooferDeviceStatus(), MSG_QUERY_DEVICE_STATUS);
        set((msg, params) -> mProtocolMgr.startAppsLinking(), MSG_START_APP_LINK);
        set((msg, params) -> mProtocolMgr.stopAppsLinking(), MSG_STOP_APP_LINK);
        set((msg, params) -> mProtocolMgr.resetSystemConfiguration(), MSG_RESET_MODULAR_SYS_CONFIG);
        get((msg, params) -> mProtocolMgr.getDataStoreSupport(), MGS_GET_DATASTORE_SUPPORT);
        get((msg, params) -> mProtocolMgr.getDataStore(arg(params, 0)), MGS_GET_DATASTORE_UNIT, MGS_GET_DATASTORE_MAIN,
                MGS_GET_DATASTORE_SUB);
        get((msg, params) -> mProtocolMgr.getWifi(), MSG_GET_WIFI);
        get((msg, params) -> mProtocolMgr.getWifiAdvanceSettingSupport(), MSG_GET_WIFI_SUPPORT);
        get((msg, params) -> mProtocolMgr.getWifiConnectionState(), MSG_GET_WIFI_CONNECTION_STATE);
        set((msg, params) -> mProtocolMgr.enterConnectionMode(), MSG_ENTER_CONNECTION_MODE);
        set((msg, params) -> mProtocolMgr.exitConnectionMode(), MSG_EXIT_CONNECTION_MODE);
        get((msg, params) -> mProtocolMgr.getSpeakerAddonsMemInfo(), MSG_GET_SPKADDONS_MEM_INFO);
        get((msg, params) -> mProtocolMgr.getActiveSpeakerAddons(), MSG_GET_ACTIVE_SPKADDONS);
        get((msg, params) -> mProtocolMgr.getSpeakerAddonsStatus(), MSG_GET_SPKADDONS_STATUS);
        // Self firmware update: the target the app passes is the operation byte.
        get((msg, params) -> mProtocolMgr.getFirmwareUpdateSupport(arg(params, 0)), MSG_GET_SELF_FW_UPDATE_SUPPORT);
        get((msg, params) -> mProtocolMgr.getFWUpdateState(arg(params, 0)), MSG_GET_SELF_FW_GET_STATE);
        set((msg, params) -> mProtocolMgr.setFWUpdateState(arg(params, 0), arg(params, 1)), MSG_GET_SELF_FW_SET_STATE);
        get((msg, params) -> mProtocolMgr.getLastCheckFW(arg(params, 0)), MSG_GET_SELF_FW_GET_LAST_CHECK);
        get((msg, params) -> mProtocolMgr.discoverPeripheral(), MSG_DISCOVER_PERIPHERAL);
        get((msg, params) -> mProtocolMgr.getPeripheralUpgradeState(arg(params, 0)), MSG_GET_PERIPHERAL_UPGRADE);
        set((msg, params) -> mProtocolMgr.setPeripheralUpgradeState(arg(params, 0), arg(params, 1)),
                MSG_SET_PERIPHERAL_UPGRADE);
        set((msg, params) -> mProtocolMgr.setUpgrade(), MSG_UPGRADE);
        // File transfer with resume support: param 0 is the stage, the rest in the order the
        // posting method puts them. The device answers a window of data packets once, after
        // its last packet, and takes the end information without an answer.
        get((msg, params) -> mProtocolMgr.fileTransferWithResumeSupport(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT);
        set((msg, params) -> mProtocolMgr.fileTransferSetup(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3), arg(params, 4), arg(params, 5), arg(params, 6)),
                MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SETUP);
        set((msg, params) -> mProtocolMgr.fileTransferShiftWindow(arg(params, 0), arg(params, 1)),
                MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SHIFT_WINDOW);
        get((msg, params) -> mProtocolMgr.fileTransferAdditionalInfo(arg(params, 0)),
                MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_ADDITIONAL_INFO);
        get((msg, params) -> mProtocolMgr.getSpotifySupport(arg(params, 0)), MSG_GET_SPOTIFY_SUPPORT);
        get((msg, params) -> mProtocolMgr.getSpotifyNumPreset(arg(params, 0)), MSG_GET_SPOTIFY_PRESET_NUM);
        set((msg, params) -> mProtocolMgr.saveSpotifyPreset(arg(params, 0), arg(params, 1)), MSG_SAVE_SPOTIFY_PRESET);
        set((msg, params) -> mProtocolMgr.deleteSpotifyPreset(arg(params, 0), arg(params, 1)),
                MSG_DELETE_SPOTIFY_PRESET);
        set((msg, params) -> mProtocolMgr.playSpotifyPreset(arg(params, 0), arg(params, 1)), MSG_PLAY_SPOTIFY_PRESET);
        set((msg, params) -> mProtocolMgr.resetSpotifyPreset(arg(params, 0)), MSG_RESET_SPOTIFY_PRESETS);
        get((msg, params) -> mProtocolMgr.getSpotifyPresetEmptyMask(arg(params, 0)), MSG_GET_SPOTIFY_PRESET_EMPTY_MASK);
        get((msg, params) -> mProtocolMgr.getSpotifyStreamingState(arg(params, 0)), MSG_GET_SPOTIFY_STREAMING_STATE);
        // DTS: params are the operation and, for a set, its value (a boolean for on/off).
        get((msg, params) -> mProtocolMgr.getDtsControl(arg(params, 0)), MSG_GET_DTS_CONTROL_SUPPORT,
                MSG_GET_DIALOG_CONTROL, MSG_GET_DIALOG_CONTROL_LEVEL, MSG_GET_DIALOG_CONTROL_LEVEL_SUPPORT,
                MSG_GET_DYNAMIC_RANGE_CONTROL, MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR,
                MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT, MSG_GET_NEURAL_X, MSG_GET_VIRTUALIZATION_MODE);
        set((msg, params) -> mProtocolMgr.setDtsControl(arg(params, 0),
                params[1] instanceof Boolean ? ((Boolean) params[1] ? 1 : 0) : arg(params, 1)), MSG_SET_DIALOG_CONTROL,
                MSG_SET_DIALOG_CONTROL_LEVEL, MSG_SET_DYNAMIC_RANGE_CONTROL, MSG_SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR,
                MSG_SET_NEURAL_X, MSG_SET_VIRTUALIZATION_MODE);
        // Bluetooth headphone: param 0 is the operation.
        get((msg, params) -> mProtocolMgr.getBluetoothHeadphone(arg(params, 0)), MSG_GET_BTH_NUMBER_OF_PAIRED_DEVICE,
                MSG_GET_BTH_DEVICE_STATE, MSG_GET_BTH_STATE_INFORMATION);
        set((msg, params) -> mProtocolMgr.setBluetoothHeadphone(arg(params, 0)), MSG_SET_BTH_INQUIRY_MODE);
        get((msg, params) -> mProtocolMgr.getBluetoothHeadphonePairedDevice(arg(params, 1)),
                MSG_GET_BTH_LIST_OF_PAIRED_DEVICE);
        set((msg, params) -> mProtocolMgr.setBluetoothHeadphoneConnectionAction(arg(params, 1), (byte[]) params[2]),
                MSG_SET_BTH_CONNECTION_ACTION);
        set((msg, params) -> mProtocolMgr.clearBluetoothHeadphonePairedDevice(arg(params, 1), (byte[]) params[2]),
                MSG_REMOVE_BTH_PAIRED_LIST);
        set((msg, params) -> mProtocolMgr.setBluetoothHeadphoneFriendlyName((byte[]) params[1], (byte[]) params[2]),
                MSG_SET_BTH_FRIENDLY_NAME);
        set((msg, params) -> mProtocolMgr.setBluetoothHeadphoneAutoReconnect((Boolean) params[1]),
                MSG_SET_BTH_AUTO_RECONNECT);
        get((msg, params) -> mProtocolMgr.getBluetoothHeadphoneAutoReconnect(), MSG_GET_BTH_AUTO_RECONNECT);
        // Speaker calibration: param 0 is the operation, the rest in the encoder's order.
        get((msg, params) -> mProtocolMgr.getCalibrationSupport(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_GET_CALIBRATION_SUPPORT);
        get((msg, params) -> mProtocolMgr.getCalibrationToneSupport(arg(params, 0), arg(params, 1)),
                MSG_GET_CALIBRATION_TONE_SUPPORT);
        set((msg, params) -> mProtocolMgr.setCalibrationTone(arg(params, 0), arg(params, 1), arg(params, 2),
                arg(params, 3), arg(params, 4)), MSG_SET_CALIBRATION_TONE);
        set((msg, params) -> mProtocolMgr.setCalibrationLevel(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_SET_LEVEL);
        get((msg, params) -> mProtocolMgr.getCalibrationLevel(arg(params, 0), arg(params, 1)), MSG_GET_LEVEL,
                MSG_GET_LEVEL_FL, MSG_GET_LEVEL_FR, MSG_GET_LEVEL_CC, MSG_GET_LEVEL_SUB, MSG_GET_LEVEL_SL,
                MSG_GET_LEVEL_SR, MSG_GET_LEVEL_TL, MSG_GET_LEVEL_TR);
        set((msg, params) -> mProtocolMgr.setCalibrationDelay(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_SET_DELAY);
        get((msg, params) -> mProtocolMgr.getCalibrationDelay(arg(params, 0), arg(params, 1)), MSG_GET_DELAY);
        set((msg, params) -> mProtocolMgr.setCalibrationMode(arg(params, 0), arg(params, 1), arg(params, 2)),
                MSG_SET_CALIBRATION_MODE);
        get((msg, params) -> mProtocolMgr.getCalibrationMode(arg(params, 0)), MSG_GET_CALIBRATION_MODE);
    }

    /** The int posted at position i of a request's params. */
    private static int arg(Object[] params, int i) {
        return (Integer) params[i];
    }

    /**
     * Opens the socket to the address and, once connected, asks for the device info.
     */
    private static void connectDevice(String address) {
        if (address == null || mSocket == null) {
            return;
        }

        if (mSocket.isConnected() && address.equalsIgnoreCase(mHandlerDeviceAddress)) {
            runAppCallback(ConsoleCallbackMethod.onDeviceConnected, new CallbackData().addParam(address));
            return;
        }

        if (mSocket.isConnected() || mSocket.isConnecting()) {
            disconnectDevice();
        }

        mHandlerDevice = mDevice;
        mHandlerDeviceAddress = address;
        mHandlerDeviceName = mDevice.NAME;
        mHandlerDeviceType = mDevice.TYPE;

        runAppCallback(ConsoleCallbackMethod.onDeviceConnectionStateChanged,
                new CallbackData().addParam(address).addParam(12));

        mSocket.connect(address, 0, null);

        // The socket thread tries the channel and the service record, up to three times.
        int timeout = 5 * TIMEOUT;
        while (mSocket.isConnecting() && timeout > 0) {
            try {
                Thread.sleep(WAIT);
            } catch (InterruptedException e) {
                break;
            }
            timeout -= WAIT;
        }

        if (!mSocket.isConnected()) {
            Log.e("SbxAppLogic.SbxSppCommandManager", "[connectDevice] failed - " + mSocket.getLastError());
            mSocket.cancel();
            mHandlerDeviceAddress = null;
            runAppCallback(ConsoleCallbackMethod.onDeviceConnectionStateChanged,
                    new CallbackData().addParam(address).addParam(13));
            return;
        }

        sIsControlGranted = sendRequestCtrl();

        runAppCallback(ConsoleCallbackMethod.onDeviceConnectionStateChanged,
                new CallbackData().addParam(address).addParam(11));
        runAppCallback(ConsoleCallbackMethod.onDeviceConnected, new CallbackData().addParam(address));

        getDeviceInfo(0);
    }

    private static void disconnectDevice() {
        String address = mHandlerDeviceAddress;
        // the link counts as disconnected from here on (isConnected), as it did while this
        // message was queued, also while the release below waits for its answer
        mHandlerDeviceAddress = null;

        if (mSocket != null) {
            if (mSocket.isConnected()) {
                sendReleaseCtrl();
            }
            mSocket.cancel();
        }

        resetValues();

        if (address != null) {
            runAppCallback(ConsoleCallbackMethod.onDeviceConnectionStateChanged,
                    new CallbackData().addParam(address).addParam(13));
            runAppCallback(ConsoleCallbackMethod.onDeviceDisconnected, new CallbackData().addParam(address));
        }
    }

    /**
     * Writes one request and waits for the device's answer (an acknowledgement for a set). A
     * request longer than the payload size goes out as multi packets: the first one here, each
     * next one when the device has taken the one before (see recv), and the answer is waited for
     * after the last one.
     */
    private static boolean sendCommand(byte[] cmd, boolean isSet) {
        if (cmd == null || cmd.length == 0 || mSocket == null || !mSocket.isConnected()) {
            return false;
        }

        if (ENABLE_PROTOCOL_DEBUG) {
            dumpCTProtocolCommandBytes(cmd);
        }

        if (cmd.length > sMaxPayloadSize) {
            splitCommandIntoMultiPackets(cmd);
            mSocket.write(multiPktBufListSend[0].toByteArray());
            return true;
        }

        if (ENABLE_SHOW_PROGRESS) {
            showProgress();
        }

        mSocket.write(cmd);
        boolean isAnswered = isSet ? waitForAck(TIMEOUT) : waitForReply(TIMEOUT);

        if (ENABLE_SHOW_PROGRESS) {
            hideProgress();
        }
        return isAnswered;
    }

    /** Writes a frame the device answers later or not at all, without waiting. */
    private static void sendUnanswered(byte[] cmd) {
        if (cmd.length > sMaxPayloadSize) {
            sendCommand(cmd, false);
        } else if (mSocket != null && mSocket.isConnected()) {
            mSocket.write(cmd);
        }
    }

    private static void sendNextMultiPacket() {
        if (!multiPktHandlingInProgress || mSocket == null) {
            return;
        }

        byte[] packet = multiPktBufListSend[multiPktPacketID].toByteArray();
        mSocket.write(packet);

        // Bit 7 of byte 2 marks the last packet; the device answers the whole request after it.
        if ((packet[2] & 0x80) != 0) {
            waitForReply(TIMEOUT);
        }
    }

    /*
     * All state is static and shared process-wide. Requests are posted to mHandler as message codes,
     * and callers use the synchronized methods.
     */
    public static synchronized void stopSppCommandHandlerThread ()
    {
        Log.d("SbxAppLogic.SbxSppCommandManager", "stopSppCommandHandlerThread");

        // The socket is detached from the handler first, so nothing from the socket is routed to a
        // thread that is shutting down.
        if (mSocket != null)
        {
            mSocket.setLibHandler(null);
        }

        if (mHandlerThread != null) {
            if (mHandler != null) {
                // Only message codes 0 to 269 are removed here; codes above that range are not
                // touched by this loop.
                for (int i = 0 ; i <= 269 ; i++) {
                    mHandler.removeMessages(i);
                }
            }
            mHandlerThread.quit();
            mHandlerThread = null;
            // With mHandler null, every request method below becomes a no-op until a new thread
            // and handler are set up.
            mHandler = null;
        }
    }

    public static synchronized void registerConsoleCallback (ConsoleCallback appCallback)
    {
        if (appCallback == null)
        {
            return;
        }

        try
        {
            if (sAppCallbackList != null)
            {
                synchronized (sAppCallbackList)
                {
                    // Duplicates are ignored, so each callback receives every event at most once.
                    if (!sAppCallbackList.contains(appCallback))
                    {
                        sAppCallbackList.add (appCallback);

                        // A new callback immediately gets the current progress state, the same
                        // values showProgress and hideProgress send, so it does not wait for the
                        // next change. It stays registered even if this call throws.
                        if (mIsShowingProgress)
                        {
                            appCallback.onUpdateProgress(true, true, 50);
                        }
                        else
                        {
                            appCallback.onUpdateProgress(true, false, 100);
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace ();
        }
    }

    public static synchronized void unregisterConsoleCallback (ConsoleCallback appCallback)
    {
        if (appCallback == null)
        {
            return;
        }

        try
        {
            if (sAppCallbackList != null)
            {
                synchronized (sAppCallbackList)
                {
                    // Iterating backwards keeps remove(i) from shifting entries not yet visited.
                    // Matching uses equals(), not identity.
                    for (int i = sAppCallbackList.size() - 1; i >= 0; i--)
                    {
                        try
                        {
                            if (sAppCallbackList.get(i).equals(appCallback))
                            {
                                sAppCallbackList.remove(i);
                            }
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace ();
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace ();
        }
    }

    public static synchronized void runAppCallback (ConsoleCallbackMethod method, CallbackData data)
    {
        try
        {
            if (sAppCallbackList != null)
            {
                synchronized (sAppCallbackList)
                {
                    // Raised for the whole dispatch loop. Every exception from a callback is
                    // caught inside the loop, so the flag is always lowered again at the end.
                    sIsRunningAppCallback = true;

                    // Dispatch runs from the newest registration to the oldest. Both locks are
                    // reentrant, so a callback may unregister itself on this thread without
                    // skipping the rest. A callback registered during dispatch is appended past
                    // the current index and misses this event.
                    for (int i = sAppCallbackList.size() - 1; i >= 0; i--)
                    {
                        // Each callback has its own try. A bad cast or unboxing of a null
                        // parameter only drops the event for that callback, and the others still
                        // receive it. A method value with no case is silently ignored.
                        try
                        {
                            ConsoleCallback appCallback = sAppCallbackList.get (i);
                            if (appCallback != null)
                            {
                                switch (method)
                                {
                                    case onConnectionModeCallback:
                                        appCallback.onConnectionModeCallback((Integer) data.getParam(0));
                                        break;

                                    case onDeviceConnected:
                                        appCallback.onDeviceConnected((String) data.getParam(0));
                                        break;

                                    case onDeviceChanged:
                                        appCallback.onDeviceChanged();
                                        break;

                                    case onDeviceDisconnected:
                                        appCallback.onDeviceDisconnected((String) data.getParam(0));
                                        break;

                                    case onDeviceConnectionStateChanged:
                                        appCallback.onDeviceConnectionStateChanged((String) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onDeviceCallback:
                                        appCallback.onDeviceCallback((Integer) data.getParam(0));
                                        break;

                                    case onAcknowledgement:
                                        appCallback.onAcknowledgement((Integer) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateProfiles:
                                        appCallback.onUpdateProfiles ();
                                        break;

                                    case onUpdateSelection:
                                        appCallback.onUpdateSelection ();
                                        break;

                                    case onUpdateHwButton:
                                        appCallback.onUpdateHwButton ((Integer) data.getParam(0));
                                        break;

                                    case onUpdateHwButtonEnable:
                                        appCallback.onUpdateHwButtonEnable ((Integer) data.getParam(0));
                                        break;

                                    case onUpdateHWButtonMultiOption:
                                        appCallback.onUpdateHWButtonMultiOption ((HardwareButton.OPERATIONS) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateSettings:
                                        appCallback.onUpdateSettings();
                                        break;

                                    case onUpdateFirmwareInfo:
                                        appCallback.onUpdateFirmwareInfo();
                                        break;

                                    case onUpdateDeviceInfo:
                                        appCallback.onUpdateDeviceInfo((DeviceInfoV2.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateDeviceMode:
                                        appCallback.onUpdateDeviceMode((DeviceMode.MODES) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateDeviceModeCustomName:
                                        appCallback.onUpdateDeviceModeCustomName((Integer) data.getParam(0), (Integer) data.getParam(1));
                                        break;

                                    case onUpdateDeviceModeAvailability:
                                        appCallback.onUpdateDeviceModeAvailability();
                                        break;

                                    case onUpdateView:
                                        appCallback.onUpdateView();
                                        break;

                                    case onUpdateSpeakerPresetSelection:
                                        appCallback.onUpdateSpeakerPresetSelection();
                                        break;

                                    case onUpdateOutputTarget:
                                        appCallback.onUpdateOutputTarget();
                                        break;

                                    case onUpdateSpeakerConfiguration:
                                        appCallback.onUpdateSpeakerConfiguration();
                                        break;

                                    case onUpdateDolbyControl:
                                        appCallback.onUpdateDolbyControl ((DolbyControl.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateDtsControl:
                                        appCallback.onUpdateDtsControl();
                                        break;

                                    case onUpdateKaraokeControl:
                                        appCallback.onUpdateKaraokeControl();
                                        break;

                                    case onUpdateAudioControlInfo:
                                        appCallback.onUpdateAudioControlInfo();
                                        break;

                                    case onUpdateAudioLevelRange:
                                        appCallback.onUpdateAudioLevelRange();
                                        break;

                                    case onUpdateDelayControl:
                                        appCallback.onUpdateDelayControl();
                                        break;

                                    case onUpdateMalcolmEffect:
                                        // Parameters 2 to 4 are read only when parameter 0 is
                                        // above 0. With 0 or less, callbacks get nulls and the
                                        // sender need not supply them.
                                        appCallback.onUpdateMalcolmEffect((int) data.getParam(0),
                                                                          (int) data.getParam(1),
                                                                          (int) data.getParam(0) > 0 ?
                                                                                (int[]) data.getParam(2) : null,
                                                                          (int) data.getParam(0) > 0 ?
                                                                                (int[]) data.getParam(3) : null,
                                                                          (int) data.getParam(0) > 0 ?
                                                                                (float[]) data.getParam(4) : null);
                                        break;

                                    case onUpdateMalcolmActiveProfile:
                                        appCallback.onUpdateMalcolmActiveProfile();
                                        break;

                                    case onUpdateMalcolmAssociatedProfile:
                                        appCallback.onUpdateMalcolmAssociatedProfile((int) data.getParam(0),
                                                                                     (int) data.getParam(1),
                                                                                     (int) data.getParam(2),
                                                                                     (int) data.getParam(3));
                                        break;

                                    case onUpdateMalcolmProfileInfo:
                                        appCallback.onUpdateMalcolmProfileInfo();
                                        break;

                                    case onUpdateMalcolmProfileDataV2:
                                        // Parameter 5 gates parameters 6 to 8 the same way: at 0
                                        // or less, nulls are passed instead of the arrays.
                                        appCallback.onUpdateMalcolmProfileDataV2((int) data.getParam(0), (int) data.getParam(1),
                                                (int) data.getParam(2), (int) data.getParam(3), (int) data.getParam(4),
                                                (int) data.getParam(5), (int) data.getParam(5) > 0 ? (int[]) data.getParam(6) : null,
                                                (int) data.getParam(5) > 0 ? (int[]) data.getParam(7) : null,
                                                (int) data.getParam(5) > 0 ? (float[]) data.getParam(8) : null);
                                        break;

                                    case onUpdateMalcolmProfileNameData:
                                        appCallback.onUpdateMalcolmProfileNameData((int) data.getParam(0), (int) data.getParam(1),
                                                (int) data.getParam(2), (byte[]) data.getParam(3), (boolean)data.getParam(4));
                                        break;

                                    case onUpdateSelfFirmwareUpdate:
                                        appCallback.onUpdateSelfFirmwareUpdate((SelfFirmwareUpdate.OPERATIONS) data.getParam(0));
                                        break;

                                    case onUpdateAddons:
                                        // Parameter 3 is passed through uncast as an Object.
                                        appCallback.onUpdateAddons((int) data.getParam(0), (int) data.getParam(1), (int) data.getParam(2),
                                                                    data.getParam(3));
                                        break;

                                    case onUpdateAddonsPostData:
                                        appCallback.onUpdateAddonsPostData((int) data.getParam(0), (int) data.getParam(1),
                                                                           (int) data.getParam(2), (int) data.getParam(3),
                                                                           (byte[]) data.getParam(4));
                                        break;

                                    case onUpdateSubwooferSetup:
                                        appCallback.onUpdateSubwooferSetup();
                                        break;

                                    case onUpdateCalibration:
                                        appCallback.onUpdateCalibration((int) data.getParam(0), (int) data.getParam(1));
                                        break;

                                    case onUpdateWifi:
                                        appCallback.onUpdateWifi();
                                        break;

                                    case onUpdateDeviceName:
                                        appCallback.onUpdateDeviceName((String) data.getParam(0));
                                        break;

                                    case onLEDControlUpdate:
                                        appCallback.onUpdateLED((int) data.getParam(0), (int) data.getParam(1),
                                                                (int) data.getParam(2), (int) data.getParam(3),
                                                                (int) data.getParam(4), (int[]) data.getParam(5),
                                                                (String) data.getParam(6),(int [])data.getParam(7));
                                        break;

                                    case onDataStoreUpdate:
                                        appCallback.onDataStoreUpdate ((DataStore.OPERATIONS) data.getParam(0));
                                        break;

                                    case onSpotifyControlUpdate:
                                        appCallback.onSpotifyControlUpdate((SpotifyControl.OPERATIONS) data.getParam(0));
                                        break;

                                    case onModifyMalcolmParamUpdate:
                                        appCallback.onModifyMalcolmParamUpdate((int) data.getParam(0), (int) data.getParam(1));
                                        break;

                                    case onAdvanceSubFeatureUpdate:
                                        appCallback.onAdvanceSubFeatureUpdate();
                                        break;

                                    case onRelayMsgInformation:
                                        appCallback.onRelayMsgInformation();
                                        break;

                                    case onUpdateBluetoothHeadphone:
                                        appCallback.onUpdateBluetoothHeadphone();
                                        break;

                                    case onUpdateCrashInfo:
                                        appCallback.onUpdateCrashInfo((int) data.getParam(0), (int) data.getParam(1), (byte[]) data.getParam(2));
                                        break;

                                    case onUpdateProgress:
                                        appCallback.onUpdateProgress((boolean) data.getParam(0), (boolean) data.getParam(1), (int) data.getParam(2));
                                        break;

                                    case onUpdateBatteryLevel:
                                        appCallback.onUpdateBatteryLevel ((int) data.getParam(0));
                                        break;

                                    case onUpdateBatteryStatus:
                                        appCallback.onUpdateBatteryStatus ((boolean) data.getParam(0), (boolean) data.getParam(1));
                                        break;

                                    case onUpdateVolume:
                                        appCallback.onUpdateVolume ((int) data.getParam(0), (float) data.getParam(1), (int) data.getParam(2));
                                        break;

                                    case onUpdateMuted:
                                        appCallback.onUpdateMuted ((int) data.getParam(0));
                                        break;

                                    case onHeadsetConnectionStateChanged:
                                        appCallback.onHeadsetConnectionChanged((int) data.getParam(0));
                                        break;

                                    case onFileTransferWithResumeSupportSendStatus:
                                        // A null parameter 2 means no position data. Callbacks
                                        // then get 0, 0 for the last two arguments, and parameter
                                        // 3 is never read.
                                        if (data.getParam(2) == null)
                                        {
                                            appCallback.onFileTransferWithResumeSupportSendStatus(((int) data.getParam(0)),
                                                                                                  ((int) data.getParam(1)),
                                                                                                  0, 0);
                                        }
                                        else
                                        {
                                            appCallback.onFileTransferWithResumeSupportSendStatus(((int) data.getParam(0)),
                                                                                                  ((int) data.getParam(1)),
                                                                                                  (int) data.getParam(2),
                                                                                                  (int) data.getParam(3));
                                        }
                                        break;

                                    case onFileTransferWithResumeSupportReceiveStatus:
                                        appCallback.onFileTransferWithResumeSupportReceiveStatus((int) data.getParam(0),
                                                                                                 (int) data.getParam(1),
                                                                                                 (byte[]) data.getParam(2));
                                        break;

                                    case onFileTransferWithResumeSupportResumeStatus:
                                        appCallback.onFileTransferWithResumeSupportResumeStatus((int) data.getParam(0),
                                                                                                 (int) data.getParam(1),
                                                                                                 (int) data.getParam(2));
                                        break;

                                    case onUpdateIndicationSupportList:
                                        appCallback.onUpdateIndicationSupportList();
                                        break;

                                    case onSXFIControlCapabilitiesUpdate:
                                        appCallback.onUpdateSXFIControlCapabilities((int) data.getParam(0),
                                                                                    (int) data.getParam(1),
                                                                                    (int) data.getParam(2),
                                                                                    (int) data.getParam(3),
                                                                                    (int) data.getParam(4),
                                                                                    (int) data.getParam(5));
                                        break;

                                    case onSXFIControlMultiModeRREnabled:
                                        appCallback.onUpdateSXFIControlMultiModeRREnabled((ArrayList) data.getParam(0));
                                        break;

                                    case onSXFIControlSupportedModeChannel:
                                        appCallback.onUpdateSXFIControlSupportedModeChannel((int) data.getParam(0));
                                        break;

                                    case onSXFIControlActiveMultimodeRRChannel:
                                        appCallback.onUpdateSXFIControlActiveModeRRChannel((String) data.getParam(0));
                                        break;
                                }
                            }
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace ();
                        }
                    }

                    sIsRunningAppCallback = false;
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * The flag is set before dispatch, so a callback registering during dispatch gets the same
     * state.
     */
    private static void showProgress ()
    {
        mIsShowingProgress = true;

        runAppCallback (ConsoleCallbackMethod.onUpdateProgress,
                new CallbackData().addParam(true).addParam(true).addParam(50));
    }

    private static void hideProgress ()
    {
        mIsShowingProgress = false;

        runAppCallback (ConsoleCallbackMethod.onUpdateProgress,
                new CallbackData().addParam(true).addParam(false).addParam(100));
    }

    public static synchronized boolean isControlGranted ()
    {
        return sIsControlGranted;
    }

    public static boolean isValidConnection ()
    {
        // The address comparison ignores case. On a mismatch the device is marked for a full
        // first-time refresh of device and profile data on the next connection.
        if (mDevice == null || mDevice.ADDRESS == null || !mDevice.ADDRESS.equalsIgnoreCase(mHandlerDeviceAddress))
        {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[checkConnectionValid] sbx device disconnected. D");
            if (mDevice != null)
            {
                mDevice.sIsFirstTimeConnect = true;
                mDevice.sIsDeviceDirty = true;
                mDevice.sIsProfileDirty = true;
            }
            return false;
        }

        return true;
    }

    public static synchronized boolean isConnected ()
    {
        // Callers must have mDevice and mHandler set, since neither is null-checked here. A queued
        // disconnect (MSG_DISCONNECT) with no connect (MSG_CONNECT) behind it counts as disconnected,
        // even while the socket is still open.
        if (mDevice.ADDRESS != null && mDevice.ADDRESS.equalsIgnoreCase(mHandlerDeviceAddress) &&
                !(mHandler.hasMessages(MSG_DISCONNECT) && !mHandler.hasMessages(MSG_CONNECT)))
        {
            if (mSocket != null && mSocket.isConnected ())
            {
                return true;
            }
        }

        return false;
    }

    public static void connect (String aAddress)
    {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] address " + aAddress);
        // Delegates as a non-silent connect.
        connect(aAddress, false);
    }

    public static synchronized void connect (String aAddress, boolean isConnectSilently)
    {
        // Types 2 and 100 are checked against Bluetooth names and type 3 against Wi-Fi names. Any
        // other type passes without a name check. The check uses mDevice, not aAddress.
        if (mDevice.TYPE == 2)
        {
            if (mDevice.NAME == null || !isSbxBluetoothName(mDevice.NAME, mDevice.ADDRESS))
            {
                // This only takes effect while the id is still -1; a known id is kept.
                setDeviceId(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] bluetooth name is not sbx.");
                return;
            }
        }

        if (mDevice.TYPE == 3)
        {
            if (mDevice.NAME == null || !isSbxWifiName (mDevice.NAME))
            {
                setDeviceId(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] wifi name is not sbx.");
                return;
            }
        }

        if (mDevice.TYPE == 100)
        {
            if (mDevice.NAME == null || !isSbxBluetoothName (mDevice.NAME, mDevice.ADDRESS))
            {
                setDeviceId(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "[connect] bluetooth name is not sbx.");
                return;
            }
        }

        if (mHandler != null)
        {
            // Pending disconnects and earlier connects are dropped, so a delayed disconnect cannot
            // tear down this new connection after it is made.
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            mHandler.removeMessages(MSG_DISCONNECT);
            mHandler.removeMessages(MSG_CONNECT);

            // a different device: its id has to be queried again
            if (aAddress != null && !aAddress.equalsIgnoreCase(mHandlerDeviceAddress))
            {
                mHandlerDeviceId = -1;
            }

            // Stored before the message is posted, so the handler reads the value for this
            // request.
            mIsConnectSilently = isConnectSilently;

            // connecting from now on, not only once the handler takes the message: the connection
            // page, refreshed (REFRESH_DEVICE) in between, would read the old 13 and drop the attempt
            runAppCallback(ConsoleCallbackMethod.onDeviceConnectionStateChanged,
                    new CallbackData().addParam(aAddress).addParam(12));
            mHandler.sendMessage(mHandler.obtainMessage(MSG_CONNECT, aAddress));
        }
    }

    /**
     * Nothing happens while any callback is registered.
     */
    public static void disconnectOnIdle (int aDelay)
    {
        if (isConnectionIdle ())
        {
            disconnect (aDelay);
        }
    }

    public static synchronized void disconnect (int aDelay)
    {
        if (mHandler != null)
        {
            // Clearing pending disconnects and MSG_CHECK_DEVICE_INFO_TIMEOUT first keeps repeated calls from stacking.
            // A later connect() removes MSG_DISCONNECT, which cancels a delayed disconnect.
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            mHandler.removeMessages(MSG_DISCONNECT);

            if (aDelay > 0)
            {
                // aDelay is in milliseconds; 0 or less disconnects right away.
                mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT, aDelay);
            }
            else
            {
                // Codes 0 to 269 are cleared before the disconnect is posted, so no queued command
                // runs after the disconnect is requested.
                for (int i = 0; i <= 269; i++)
                    mHandler.removeMessages(i);

                if (mHandlerDeviceType == 3)
                {
                    if (mHandler != null)
                    {
                        mHandler.removeMessages (23);
                        mHandler.removeMessages (21);
                        mHandler.removeMessages (24);
                        mHandler.removeMessages (42);
                        mHandler.removeMessages (45);
                        mHandler.removeMessages (49);
                        mHandler.removeMessages (51);
                        mHandler.removeMessages (47);
                        mHandler.removeMessages (82);
                        mHandler.removeMessages (53);
                        mHandler.removeMessages (68);
                        mHandler.removeMessages (69);
                        mHandler.removeMessages (70);
                        mHandler.removeMessages (17);
                        mHandler.removeMessages (18);
                        mHandler.removeMessages (19);
                        mHandler.removeMessages (20);
                        mHandler.removeMessages (32);
                        mHandler.removeMessages (84);
                        mHandler.removeMessages (16);
                        mHandler.removeMessages (6);
                        mHandler.removeMessages (85);
                        mHandler.removeMessages (88);
                        mHandler.removeMessages (90);
                        mHandler.removeMessages (93);
                        mHandler.removeMessages (94);
                    }
                }

                // Posted after the queue is cleared, so it is the only command left.
                mHandler.sendEmptyMessage(MSG_DISCONNECT);
            }
        }
    }

    /**
     * Lock order is the class lock, then sAppCallbackList, the same order as register, unregister
     * and runAppCallback. Keep that order in any new code to avoid deadlock.
     */
    private static synchronized boolean isConnectionActive ()
    {
        synchronized (sAppCallbackList)
        {
            if (!sAppCallbackList.isEmpty()){
                return true;
            }
        }

        return false;
    }

    /**
     * Idle means only that no callback is registered; the socket state is not looked at.
     */
    private static synchronized boolean isConnectionIdle ()
    {
        synchronized (sAppCallbackList)
        {
            if (sAppCallbackList.isEmpty()){
                return true;
            }
        }

        return false;
    }

    public static synchronized void getDeviceMaxPayloadSize ()
    {
        int maxPlSize = BtProtocolCacheUtils.getMaxPayloadSize(mAppContext, mHandlerDeviceName, mHandlerDeviceVer);
        // A cached value below 16 is treated as unusable.
        if (maxPlSize >= 16)
        {
            // The flag is raised only around the maxPlsCallback call and lowered right after it.
            mIsBlockCache = true;
            maxPlsCallback(maxPlSize);
            mIsBlockCache = false;
        }
        else
        {
            // no usable cached value: ask the device
            if (mHandler != null)
            {
                // Any pending query is replaced, so at most one MSG_MAX_PAYLOAD_SIZE is queued, and it goes
                // to the front.
                mHandler.removeMessages(MSG_MAX_PAYLOAD_SIZE);
                mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_MAX_PAYLOAD_SIZE, null));
            }
        }
    }

    public static synchronized void getDeviceInfo (int aDelay)
    {
        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            // A pending MSG_DEVICE_INFO is replaced, so repeated calls leave a single device info
            // request.
            mHandler.removeMessages(MSG_DEVICE_INFO);

            if (aDelay > 0)
            {
                mHandler.sendEmptyMessageDelayed(MSG_DEVICE_INFO, aDelay);
            }
            else
            {
                mHandler.sendEmptyMessage(MSG_DEVICE_INFO);
            }
        }
    }

    public static synchronized int getDeviceId ()
    {
        return mHandlerDeviceId;
    }

    public static synchronized void setDeviceId (int deviceId)
    {
        // 0 can only replace -1. Once an id is known, a later 0 is ignored. From -1,
        // setDeviceId(0) stores 0; from a known id, setDeviceId(0) leaves it unchanged.
        if (deviceId == 0 && mHandlerDeviceId != -1)
        {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[setDeviceId] " + deviceId + ", this is an unknown speaker.");
            return;
        }

        mHandlerDeviceId = deviceId;

        Log.d("SbxAppLogic.SbxSppCommandManager", "[setDeviceId] deviceId " + deviceId);
    }

    public static synchronized boolean isOldSbxDevice ()
    {
        // Only ids 1 to 12857 count as old; -1 (unknown) and 0 never do.
        return (mHandlerDeviceId > 0 && mHandlerDeviceId < 12858);
    }

    /**
     * These three name and id checks go to the app config of mDeviceManager, which must already be
     * set.
     */
    public static boolean isSbxDeviceId (int deviceId)
    {
        return mDeviceManager.getAppConfig().isSupportedDeviceId(deviceId);
    }

    public static boolean isSbxBluetoothName (String deviceName, String deviceAddr)
    {
        return mDeviceManager.getAppConfig().isSupportedBluetoothName(deviceName, deviceAddr);
    }

    public static boolean isSbxWifiName (String deviceName)
    {
        return mDeviceManager.getAppConfig().isSupportedWifiName(deviceName);
    }

    public static synchronized void setMalcolmParam (int paramId, Object val)
    {
        if (mHandler != null)
        {
            mHandler.removeMessages(paramId);
            // paramId doubles as the message code. The pending message with the same code is
            // replaced first, so only the latest value is sent, and it jumps ahead of already
            // queued requests.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(paramId, val));

            // getDeviceMaxPayloadSize may put MSG_MAX_PAYLOAD_SIZE at the front of the queue, ahead of the
            // parameter just posted, so the payload size is known before the parameter is sent. It
            // runs while a query is pending or while sMaxPayloadSize is still 16 or below.
            if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE) ||
                sMaxPayloadSize <= 16)
            {
                getDeviceMaxPayloadSize ();
            }
        }
    }

    public static synchronized void setMalcolmParam (int[] paramIds, int[] paramCodeIds, float[] paramVals)
    {
        if (mHandler != null)
        {
            // The arrays are stored by reference, so changing them after this call changes what is
            // sent. This batch is queued at the back and never replaces an earlier one.
            Object[] data = new Object[3];
            data[0] = paramIds;
            data[1] = paramCodeIds;
            data[2] = paramVals;

            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SPEAKER_MALCOLM_PARAM_V2, data));
        }
    }

    public static synchronized void getMalcolmParam (int paramId, int paramDId, int[] paramIds, int[] getBy)
    {
        if (mHandler != null)
        {
            Object[] data = new Object[3];
            data[0] = paramDId;
            data[1] = paramIds;
            data[2] = getBy;

            // paramId is the message code here too. A pending request with the same code is
            // replaced.
            mHandler.removeMessages(paramId);
            mHandler.sendMessage(mHandler.obtainMessage(paramId, data));
        }
    }

    public static synchronized void getMalcolmProfileInfo (int profileLength, int profileIdMinimum, int profileIdMaximum)
    {
        if (mHandler != null)
        {
            Object[] data = new Object[3];
            data[0] = profileLength;
            data[1] = profileIdMinimum;
            data[2] = profileIdMaximum;

            // A pending profile info request is replaced, so only the latest range is queued.
            mHandler.removeMessages(MSG_GET_SPEAKER_SOUNDPROFILE_INFO);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_SOUNDPROFILE_INFO, data));
        }
    }

    public static synchronized void setMalcolmProfileInfo (int profileLength, int profileIdMinimum, int profileIdMaximum,
                                                           int profileIdToApply, int paramDefaultOffset, int paramDataOffset)
    {
        if (mHandler != null)
        {
            Object[] data = new Object[6];
            data[0] = profileLength;
            data[1] = profileIdMinimum;
            data[2] = profileIdMaximum;
            data[3] = profileIdToApply;
            data[4] = paramDefaultOffset;
            data[5] = paramDataOffset;

            mHandler.removeMessages(MSG_SET_SPEAKER_SOUNDPROFILE_INFO);
            // The profile write goes to the front and replaces a pending one. The payload check
            // below can then put the size query ahead of it.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_SET_SPEAKER_SOUNDPROFILE_INFO, data));

            if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE) ||
                    sMaxPayloadSize <= 16)
            {
                getDeviceMaxPayloadSize ();
            }
        }
    }

    /*
     * Static front end that turns each device request into a message on mHandler. The message's what
     * code selects the command, and the Object[] order is what the receiver reads. Every call does
     * nothing while mHandler is null.
     */
	/*
	 * For Malcolm Profile
	 */
	public static synchronized void getMalcolmProfileData(int profile,
			int category, int index, int parameter) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile),
					Integer.valueOf(category), Integer.valueOf(index),
					Integer.valueOf(parameter) };

			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_SOUNDPROFILE_DATA,
					obj));
		}
	}

	public static synchronized void setMalcolmProfileName(boolean allowed,
			int gid, int oid, int length, byte[] value) {

		if (null != mHandler) {
			// The Boolean and the byte array are queued as they are, not copied. Changes made to
			// value before the handler runs will be seen.
			Object[] obj = { Boolean.valueOf(allowed), Integer.valueOf(gid),
					Integer.valueOf(oid), Integer.valueOf(length), value };

			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SPEAKER_SOUNDPROFILE_NAMEDATA,
					obj));

		}
	}

	public static synchronized void getMalcolmProfileName(boolean allowed,
			int gid, int oid) {
		if (null != mHandler) {
			Object[] obj = { Boolean.valueOf(allowed), Integer.valueOf(gid),
					Integer.valueOf(oid) };
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_SOUNDPROFILE_NAMEDATA,
					obj));
		}
	}

	public static synchronized void setMalcolmProfileData(int profile,
			int category, int index, int parameter, int idx, int section,
			int num, int[] input, int[] output, float[] gain) {
		// On AVENGER devices every profile-data update is appended in order, and earlier pending
		// MSG_SET_SPEAKER_SOUNDPROFILE_DATA messages are kept. Other devices drop any queued MSG_SET_SPEAKER_SOUNDPROFILE_DATA and put only the newest one at
		// the front of the queue.
		if (DeviceUtils.isAVENGER(mHandlerDeviceName)) {
			if (null != mHandler) {
				// The input, output and gain arrays go into the message by reference, not copied.
				Object[] obj = { Integer.valueOf(profile),
						Integer.valueOf(category), Integer.valueOf(index),
						Integer.valueOf(parameter), Integer.valueOf(idx),
						Integer.valueOf(section), Integer.valueOf(num), input,
						output, gain };
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SPEAKER_SOUNDPROFILE_DATA,
						obj));
				// A size request follows while MSG_MAX_PAYLOAD_SIZE is still pending or while sMaxPayloadSize
				// has not risen above its starting value of 16.
				if (mHandler
						.hasMessages(MSG_MAX_PAYLOAD_SIZE)
						|| sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}
			}
		} else {
			if (null != mHandler) {
				Object[] obj = { Integer.valueOf(profile),
						Integer.valueOf(category), Integer.valueOf(index),
						Integer.valueOf(parameter), Integer.valueOf(idx),
						Integer.valueOf(section), Integer.valueOf(num), input,
						output, gain };
				mHandler.removeMessages(MSG_SET_SPEAKER_SOUNDPROFILE_DATA);
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_SET_SPEAKER_SOUNDPROFILE_DATA,
						obj));
				if (mHandler
						.hasMessages(MSG_MAX_PAYLOAD_SIZE)
						|| sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}
			}
		}
	}

	public static synchronized void getMalcolmSubfeatureSupport() {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_GET_MALCOLM_SUBFEATURE_SUPPORT);
			mHandler.sendEmptyMessage(MSG_GET_MALCOLM_SUBFEATURE_SUPPORT);
		}
	}

	public static synchronized void setActiveMalcolmProfile(int profile,
			int category, int index) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile),
					Integer.valueOf(category), Integer.valueOf(index) };

			mHandler.removeMessages(MSG_SET_SPEAKER_ACTIVE_MALCOLM_PROFILE);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_SET_SPEAKER_ACTIVE_MALCOLM_PROFILE, obj));
			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getActiveMalcolmProfile(int profile,
			int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile),
					Integer.valueOf(category) };
			// Any earlier pending MSG_GET_SPEAKER_ACTIVE_MALCOLM_PROFILE is discarded, so only the most recent profile and category
			// pair is requested.
			mHandler.removeMessages(MSG_GET_SPEAKER_ACTIVE_MALCOLM_PROFILE);
			mHandler.sendMessage(mHandler.obtainMessage(
					MSG_GET_SPEAKER_ACTIVE_MALCOLM_PROFILE, obj));

		}
	}

	public static synchronized void getMalcolmProfileAssociation(int profile,
			int idx, int type) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(idx),
					Integer.valueOf(type) };
			mHandler.sendMessage(mHandler.obtainMessage(MGS_GET_MALCOLM_PROFILE_ASSOCIATION,
					obj));
			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setMalcolmProfileAssociation(int profile,
			int idx, int type, int category, int index) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(idx),
					Integer.valueOf(type), Integer.valueOf(category),
					Integer.valueOf(index) };
			mHandler.sendMessage(mHandler.obtainMessage(MGS_SET_MALCOLM_PROFILE_ASSOCIATION,
					obj));

			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void save(int profile, int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(category) };
			// Repeated saves before the handler runs collapse into one, using the last arguments.
			mHandler.removeMessages(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SAVE);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SAVE,
					obj));
		}
	}

	public static synchronized void restore(int profile, int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(category) };
			mHandler.removeMessages(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE,
					obj));
		}
	}

	public static synchronized void restoreWithTarget(int profile, int index,
			int category) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(index),
					Integer.valueOf(category) };
			mHandler.removeMessages(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE_TARGET);
			mHandler.sendMessage(mHandler.obtainMessage(
					MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE_TARGET, obj));
		}
	}

	public static synchronized void copy(int profile, int from, int to) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(from),
					Integer.valueOf(to) };
			mHandler.removeMessages(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_COPY);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_COPY,
					obj));
		}
	}

	public static synchronized void swap(int profile, int first, int second) {

		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(profile), Integer.valueOf(first),
					Integer.valueOf(second) };

			mHandler.removeMessages(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SWAP);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SWAP,
					obj));

		}
	}

	public static synchronized void setEnable(int group, int index, int value) {

		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(group), Integer.valueOf(index),
					Integer.valueOf(value) };
			// AVENGER devices keep every queued MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SET_ENABLE request in order. Other devices keep only the
			// latest one, because removeMessages clears every pending MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SET_ENABLE whatever its object.
			if (!DeviceUtils.isAVENGER(mHandlerDeviceName))
				mHandler.removeMessages(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SET_ENABLE);
			mHandler.sendMessage(mHandler.obtainMessage(
					MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SET_ENABLE, obj));
		}
	}

	public static synchronized void getEnable(int category, int setting) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(category), Integer.valueOf(setting) };
			mHandler.sendMessage(mHandler.obtainMessage(MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_GET_ENABLE,
					obj));
		}
	}

	public static synchronized void setButtonState(int id, boolean enabled) {
		if (null != mHandler) {
			// Front-of-queue sends without a prior removeMessages stack up. If this is called
			// twice before the handler runs, the second call is handled first.
			mHandler.sendMessageAtFrontOfQueue(mHandler
					.obtainMessage(MSG_SET_HW_BTN,
							id,
							enabled ? 1
									: 0));
			// Sent through arg1 and arg2 rather than obj. The id goes in arg1, and enabled goes in
			// arg2 as 1 or 0.
			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getHardwareButtonSupport() {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_GET_HW_BTN_SUPPORT);
			mHandler.sendEmptyMessage(MSG_GET_HW_BTN_SUPPORT);
		}
	}

	public static synchronized void getButtonStates() {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_GET_HW_BTN);
			mHandler.sendMessageAtFrontOfQueue(mHandler
					.obtainMessage(MSG_GET_HW_BTN));
			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getHardwareButtonSupportedOptions(int id, int option) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(id), Integer.valueOf(option) };
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_GET_HW_BTN_SUPPORTED_OPTION, obj));
			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setEnabledStateOptions(int id, int option,
			int setting) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(id), Integer.valueOf(option),
					Integer.valueOf(setting) };
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_SET_HW_BTN_ENABLED_STATE_OPTION, obj));
			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getEnabledStateOptions(int id, int setting) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(id), Integer.valueOf(setting) };
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_GET_HW_BTN_ENABLED_STATE_OPTION, obj));
			if (mHandler
					.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 16) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setAudioMute(int num, int value, boolean on) {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_SET_AUDIOMUTE);
			// The mute flag is boxed as the Integer 1 or 0, not a Boolean, so the receiver must
			// cast it to Integer.
			Object[] obj = { Integer.valueOf(num), Integer.valueOf(value),
					(on ? 1 : 0) };

			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_AUDIOMUTE,
					obj));
		}
	}

	public static synchronized void getAudioMute(int num, int param1) {
		if (null != mHandler) {
			Object[] obj = { Integer.valueOf(num), Integer.valueOf(param1) };
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIOMUTE,
					obj));
		}
	}

	public static synchronized void getAudioControlInfo() {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_GET_AUDIO_CTRL_INFO);
			mHandler.sendEmptyMessage(MSG_GET_AUDIO_CTRL_INFO);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[MSG_GET_AUDIO_CTRL_INFO]");
		}
	}

    /*
     * Holds static per-channel state for the volume commands. Each channel has a control index, a
     * discrete min/max/step range and a flag choosing the dB path. Commands go to mHandler as message
     * 71 carrying an Object[] payload.
     */
	/** The payload of the volume message last posted for each control index and zone. */
	private static final Map<String, Object> sPendingVolumes = new HashMap<>();

	/**
	 * type picks the channel, and unknown types return before the queue is touched. On the dB path
	 * level is used directly as an index into the channel's progress mapper, so it must lie inside
	 * that array. Any exception, including a null mDevice, ends the call before anything is sent.
	 * Being static synchronized, this call and setSubwooferVolume never interleave.
	 */
	public static synchronized void setVolume(int type, int level, int zone){
		try{
			Log.d("SbxAppLogic.SbxSppCommandManager", "setVolume  type : "+ type + " level : "+ level);
			if (mHandler != null) {
				Message msg = null;
				Object[] objects = null;
				// a channel's level (zone 1 and up) is not its control's: the control's own level and mute stay
				switch (type) {
				case 1: // speaker
					if (sSpeakerLevelInDb) {
						// The mapper turns the slider position into a dB value. The device gets
						// that value through convertDbValueToInt, widened to float. The cached
						// level is rebuilt from the dB value with dbToProgress rather than copied
						// from level.
						float dB = mDevice.SPEAKER_PROGRESS_MAPPER[level];
						objects = new Object[]{sSpeakerLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						// MASTER_LEVEL follows the speaker level unconditionally on the dB path.
						// On the discrete path it does so only when the speaker index is 0.
						if (zone == 0) mDevice.SPEAKER_LEVEL = Utils.dbToProgress(dB, mDevice.SPEAKER_PROGRESS_MAPPER);
						mDevice.MASTER_LEVEL = (int)mDevice.SPEAKER_LEVEL;
					} else {
						int prevLevel = level;							
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							// Only AVATAR devices rescale the 0..100 position into the channel's
							// discrete min/max/step range. Other devices receive level unchanged.
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSpeakerLevelDiscreteMin, sSpeakerLevelDiscreteMax, sSpeakerLevelDiscreteStep);
						}

						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - minRange: " + sSpeakerLevelDiscreteMin + " maxRange: " + sSpeakerLevelDiscreteMax + " stepRange: " + sSpeakerLevelDiscreteStep);
						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - level: " + level + " + volLevel: " + prevLevel);
						objects = new Object[]{sSpeakerLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						// The cache keeps the unscaled 0..100 position, not prevLevel, so the UI
						// reads back the slider value it set.
						if (zone == 0) mDevice.SPEAKER_LEVEL = level;
						
						// Master level mirrors the speaker only when the speaker control index is
						// 0.
						if (sSpeakerLevelIndex == 0) {
							mDevice.MASTER_LEVEL = (int)mDevice.SPEAKER_LEVEL;
						}
					}

					// For these device families mute is derived from the level. Any level of 0 or
					// below sets both the master and the channel mute flag, and a positive level
					// clears them.
					if (zone == 0 && (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)
							|| DeviceUtils.isSBCommandDevice(mDevice.NAME))) {
						mDevice.MASTER_MUTE = (level <= 0) ? true : false;
						mDevice.SPEAKER_MUTE = (level <= 0) ? true : false;
					}
					break;
					
				case 2: // headphone
					if (sHeadphoneInputLevelInDb) {
						// Same rule as the speaker: level must be a valid index into
						// HEADPHONE_PROGRESS_MAPPER.
						float dB = mDevice.HEADPHONE_PROGRESS_MAPPER[level];
						objects = new Object[]{sHeadphoneLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.HEADPHONE_LEVEL = Utils.dbToProgress(dB, mDevice.HEADPHONE_PROGRESS_MAPPER);
						mDevice.MASTER_LEVEL = (int)mDevice.HEADPHONE_LEVEL;
					} else {	
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sHeadphoneLevelDiscreteMin, sHeadphoneLevelDiscreteMax, sHeadphoneLevelDiscreteStep);
						}
						
						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - minRange: " + sHeadphoneLevelDiscreteMin + " maxRange: " + sHeadphoneLevelDiscreteMax + " stepRange: " + sHeadphoneLevelDiscreteStep);
						Log.d("SbxAppLogic.SbxSppCommandManager", "[setVolume] - level: " + level + " + volLevel: " + prevLevel);
						objects = new Object[]{sHeadphoneLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.HEADPHONE_LEVEL = level;
						
						// Master level mirrors the headphone only when the headphone control index
						// is 0.
						if (sHeadphoneLevelIndex == 0) {
							mDevice.MASTER_LEVEL = (int)mDevice.HEADPHONE_LEVEL;
						}
					}	

					// Headphone mute follows the same level <= 0 rule as the speaker.
					if (zone == 0 && (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)
							|| DeviceUtils.isSBCommandDevice(mDevice.NAME))) {
						mDevice.MASTER_MUTE = (level <= 0) ? true : false;
						mDevice.HEADPHONE_MUTE = (level <= 0) ? true : false;
					}		
					break;	
					
				// The input and monitoring channels below never touch MASTER_LEVEL or any mute
				// flag.
				case 3: // mic input
					if (sMicInputLevelInDb) {
						float dB = mDevice.MIC_INPUT_PROGRESS_MAPPER[level];
						objects = new Object[]{sMicInputLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.MIC_INPUT_LEVEL = Utils.dbToProgress(dB, mDevice.MIC_INPUT_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sMicInputLevelDiscreteMin, sMicInputLevelDiscreteMax, sMicInputLevelDiscreteStep);
						}
						objects = new Object[]{sMicInputLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.MIC_INPUT_LEVEL = level;
					}	
					break;
					
				case 4: // line input
					if (sLineInputLevelInDb) {
						float dB = mDevice.LINE_INPUT_PROGRESS_MAPPER[level];
						objects = new Object[]{sLineInputLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.LINE_INPUT_LEVEL = Utils.dbToProgress(dB, mDevice.LINE_INPUT_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sLineInputLevelDiscreteMin, sLineInputLevelDiscreteMax, sLineInputLevelDiscreteStep);
						}
						objects = new Object[]{sLineInputLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.LINE_INPUT_LEVEL = level;
					}	
					break;
					
				case 5: // what u hear
					if (sWhatUHearLevelInDb) {
						float dB = mDevice.WHAT_U_HEAR_PROGRESS_MAPPER[level];
						objects = new Object[]{sWhatUHearLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.WHAT_U_HEAR_LEVEL = Utils.dbToProgress(dB, mDevice.WHAT_U_HEAR_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sWhatUHearLevelDiscreteMin, sWhatUHearLevelDiscreteMax,sWhatUHearLevelDiscreteStep);
						}
						objects = new Object[]{sWhatUHearLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.WHAT_U_HEAR_LEVEL = level;
					}	
					break;
					
				case 9: // SPDIF input
					if (sSPDIFInputLevelInDb) {
						float dB = mDevice.SPDIF_INPUT_PROGRESS_MAPPER[level];
						objects = new Object[]{sSPDIFInputLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.SPDIF_INPUT_LEVEL = Utils.dbToProgress(dB, mDevice.SPDIF_INPUT_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSPDIFInputLevelDiscreteMin, sSPDIFInputLevelDiscreteMax, sSPDIFInputLevelDiscreteStep);
						}
						objects = new Object[]{sSPDIFInputLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.SPDIF_INPUT_LEVEL = level;
					}	
					break;	
					
				case 14: // SPDIF output
					if (sSPDIFLevelInDb) {
						float dB = mDevice.SPDIF_PROGRESS_MAPPER[level];
						objects = new Object[]{sSPDIFLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.SPDIF_LEVEL = Utils.dbToProgress(dB, mDevice.SPDIF_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSPDIFLevelDiscreteMin, sSPDIFLevelDiscreteMax, sSPDIFLevelDiscreteStep);
						}
						objects = new Object[]{sSPDIFLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.SPDIF_LEVEL = level;
					}	
					break;	
					
				case 15: // mic input monitoring
					if (sMicInputMonitoringLevelInDb) {
						float dB = mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER[level];
						objects = new Object[]{sMicInputMonitoringLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.MIC_INPUT_MONITORING_LEVEL = Utils.dbToProgress(dB, mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sMicInputMonitoringLevelDiscreteMin, sMicInputMonitoringLevelDiscreteMax, sMicInputMonitoringLevelDiscreteStep);
						}
						objects = new Object[]{sMicInputMonitoringLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.MIC_INPUT_MONITORING_LEVEL = level;
					}	
					break;	
					
				case 16: // line input monitoring
					if (sLineInputLevelInDb) {
						float dB = mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER[level];
						objects = new Object[]{sLineInputMonitoringLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.LINE_INPUT_MONITORING_LEVEL = Utils.dbToProgress(dB, mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sLineInputMonitoringLevelDiscreteMin, sLineInputMonitoringLevelDiscreteMax, sLineInputMonitoringLevelDiscreteStep);
						}
						objects = new Object[]{sLineInputMonitoringLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						if (zone == 0) mDevice.LINE_INPUT_MONITORING_LEVEL = level;
					}	
					break;
					
				case 17: // SPDIF input monitoring
					if (sSPDIFInputMonitoringLevelInDb) {
						float dB = mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER[level];
						objects = new Object[]{sSPDIFInputMonitoringLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.SPDIF_INPUT_MONITORING_LEVEL = Utils.dbToProgress(dB, mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sSPDIFInputMonitoringLevelDiscreteMin, sSPDIFInputMonitoringLevelDiscreteMax, sSPDIFInputMonitoringLevelDiscreteStep);
						}
						objects = new Object[]{sSPDIFInputMonitoringLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.SPDIF_INPUT_MONITORING_LEVEL = level;
					}
					
					break;
					
				case 18: // chat audio
					if (sChatAudioLevelInDb) {
						float dB = mDevice.CHAT_AUDIO_PROGRESS_MAPPER[level];
						objects = new Object[]{sChatAudioLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.CHAT_AUDIO_LEVEL = Utils.dbToProgress(dB, mDevice.CHAT_AUDIO_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sChatAudioLevelDiscreteMin, sChatAudioLevelDiscreteMax, sChatAudioLevelDiscreteStep);
						}
						objects = new Object[]{sChatAudioLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.CHAT_AUDIO_LEVEL = level;
					}
					
					break;
					
				case 19: // game audio
					if (sGameAudioLevelInDb) {
						float dB = mDevice.GAME_AUDIO_PROGRESS_MAPPER[level];
						objects = new Object[]{sGameAudioLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.GAME_AUDIO_LEVEL = Utils.dbToProgress(dB, mDevice.GAME_AUDIO_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
									sGameAudioLevelDiscreteMin, sGameAudioLevelDiscreteMax, sGameAudioLevelDiscreteStep);
						}
						objects = new Object[]{sGameAudioLevelIndex, (float) prevLevel, zone};
						msg =  mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.GAME_AUDIO_LEVEL = level;
					}
	
					break;
					
				case 20: // headset
					if (sHeadsetLevelInDb) {
						float dB = mDevice.HEADSET_PROGRESS_MAPPER[level];
						objects = new Object[]{sHeadsetLevelIndex, (float)Utils.convertDbValueToInt(dB), zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.HEADSET_LEVEL = Utils.dbToProgress(dB, mDevice.HEADSET_PROGRESS_MAPPER);
					} else {
						int prevLevel = level;
						if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
							prevLevel = CtUtilityMath.getValueInRange(level, 0, 100,
								sHeadsetLevelDiscreteMin, sHeadsetLevelDiscreteMax, sHeadsetLevelDiscreteStep);
						}
						objects = new Object[]{sHeadsetLevelIndex, (float) prevLevel, zone};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						mDevice.HEADSET_LEVEL = level;
					}
	
					break;
					
				// Any type not listed returns here, so a pending volume message already in the
				// queue is left in place.
				default :
					return;
				}

				// only the latest volume change of each control and zone is kept in the queue
				Object pending = sPendingVolumes.put(objects[0] + "/" + zone, objects);
				if (pending != null) {
					mHandler.removeMessages(MSG_SET_AUDIO_LEVEL, pending);
				}
				// Posting at the front makes the newest volume command run before any other queued
				// work. Combined with the removal above, it is the only MSG_SET_AUDIO_LEVEL pending for its
				// control and zone.
				mHandler.sendMessageAtFrontOfQueue(msg);
				// The payload size is queried again while MSG_MAX_PAYLOAD_SIZE is pending, or while the size
				// is still at or below the 16 default.
				if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE) || sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}
			} // if handler != null
			
		}catch(Exception e){
			// Errors are only printed. The caller gets no signal, and cached levels set before the
			// failure stay changed.
			e.printStackTrace();
		}
	} 
	
	/**
	 * Sends the subwoofer level as a raw float with no dB mapping and no AVATAR rescaling, to
	 * zone 0, the whole control. Only type 13 is accepted; any other type returns without
	 * touching the queue.
	 */
	public static synchronized void setSubwooferVolume(int type, float level){
		try{			
			Log.d("SbxAppLogic.SbxSppCommandManager", "setVolume  type : "+ type + " level : "+ level);
			if (mHandler != null) {
				Object[] objects = null;
				Message msg = null;
				switch (type) {
					case 13: // subwoofer
						objects = new Object[]{sSubwooferLevelIndex, level, 0};
						msg = mHandler.obtainMessage(MSG_SET_AUDIO_LEVEL, objects);
						// Unlike setVolume, a null mDevice here still lets the message be sent;
						// only the cache update is skipped.
						if (mDevice != null) {
							mDevice.SUBWOOFER_LEVEL = level;
						}
						break;
					default:
						return;
				}

				// as in setVolume, only the latest change of the control is kept in the queue
				Object pending = sPendingVolumes.put(objects[0] + "/0", objects);
				if (pending != null) {
					mHandler.removeMessages(MSG_SET_AUDIO_LEVEL, pending);
				}
				mHandler.sendMessageAtFrontOfQueue(msg);
				// The payload size is refreshed under the same condition as in setVolume.
				if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE) || sMaxPayloadSize <= 16) {
					getDeviceMaxPayloadSize();
				}	
			} //if handler != null
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /*
     * Static front end that turns each request into a message for the single mHandler. Every call does
     * nothing while mHandler is null. Most requests first remove any pending message of the same kind,
     * so at most one of each is queued.
     */
    /**
     * Moves the level one step up for type 1 (speaker) or 2 (headphone) and returns the level to
     * keep. The return equals curLevel when the type is unknown, the level is in dB, or the top is
     * reached; nothing is sent then.
     */
    public static synchronized int increaseVolume(int type, int curLevel)
    {
        int newLevel = curLevel;
        int minRange = 0;
        int maxRange = 0;
        int stepRange = 0;

        Log.d("SbxAppLogic.SbxSppCommandManager", "increaseVolume " + " type : " + type + " curLevel : " + curLevel);

        switch (type) {
        case 1: {
            // In dB mode there is no discrete range, so the level is returned unchanged.
            if (sSpeakerLevelInDb) {
                break;
            }

            minRange = sSpeakerLevelDiscreteMin;
            maxRange = sSpeakerLevelDiscreteMax;
            stepRange = sSpeakerLevelDiscreteStep;

            // volLevel is in the device range, newLevel in the 0..100 range
            int volLevel = curLevel + stepRange;
            // On AVATAR devices curLevel is on the 0..100 scale, so it is mapped into min..max
            // before the step is added. Elsewhere curLevel is used as a device level directly.
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) + stepRange;
            }

            // With min 0, max 100 and step 1, curLevel 99 becomes 100 and is sent; curLevel 100
            // gives 101, which is over max, so 100 is returned and nothing is sent.
            if (volLevel > maxRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - Volume level already max!");
            } else {
                newLevel = volLevel;
                // On AVATAR the new device level is mapped back to 0..100 with step 1, so callers
                // always get back the scale they passed in.
                if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                            maxRange, 0, 100, 1);
                }

                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - minRange: " + minRange
                        + " maxRange: " + maxRange + " stepRange: " + stepRange);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - curLevel: " + curLevel
                        + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

                setVolume(type, newLevel, 0);
                // The returned value is the level that was sent, so the caller's next call starts
                // from it.
                curLevel = newLevel;
            }
            Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] newLevel : " + curLevel);
            break;
        }

        // Same steps as the speaker case, using the headphone range and its dB flag.
        case 2: {
            if (sHeadphoneInputLevelInDb) {
                break;
            }

            minRange = sHeadphoneLevelDiscreteMin;
            maxRange = sHeadphoneLevelDiscreteMax;
            stepRange = sHeadphoneLevelDiscreteStep;

            int volLevel = curLevel + stepRange;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) + stepRange;
            }

            if (volLevel > maxRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - Volume level already max!");
            } else {
                newLevel = volLevel;
                if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                            maxRange, 0, 100, 1);
                }

                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - minRange: " + minRange
                        + " maxRange: " + maxRange + " stepRange: " + stepRange);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - curLevel: " + curLevel
                        + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

                setVolume(type, newLevel, 0);
                curLevel = newLevel;
            }
            Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] newLevel : " + curLevel);
            break;
        }
        default:
            break;
        }

        return curLevel;
    }

    /**
     * Mirror of increaseVolume: one step down, bounded by minRange, with the same rules on dB
     * mode, AVATAR scaling and unknown types.
     */
    public static synchronized int decreaseVolume(int type, int curLevel)
    {
        int newLevel = curLevel;
        int minRange = 0;
        int maxRange = 0;
        int stepRange = 0;

        Log.d("SbxAppLogic.SbxSppCommandManager", "decreaseVolume " + " type : " + type + " curLevel : " + curLevel);

        switch (type) {
        case 1: {
            if (sSpeakerLevelInDb) {
                break;
            }

            minRange = sSpeakerLevelDiscreteMin;
            maxRange = sSpeakerLevelDiscreteMax;
            stepRange = sSpeakerLevelDiscreteStep;

            // volLevel is in the device range, newLevel in the 0..100 range
            int volLevel = curLevel - stepRange;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) - stepRange;
            }

            // Going below min sends nothing and returns curLevel unchanged. With min 0 and step 1,
            // curLevel 0 stays 0.
            if (volLevel < minRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - Volume level already min!");
                break;
            }

            newLevel = volLevel;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                        maxRange, 0, 100, 1);
            }

            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - minRange: " + minRange
                    + " maxRange: " + maxRange + " stepRange: " + stepRange);
            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - curLevel: " + curLevel
                    + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

            setVolume(type, newLevel, 0);
            curLevel = newLevel;
            break;
        }

        case 2: {
            if (sHeadphoneInputLevelInDb) {
                break;
            }

            minRange = sHeadphoneLevelDiscreteMin;
            maxRange = sHeadphoneLevelDiscreteMax;
            stepRange = sHeadphoneLevelDiscreteStep;

            int volLevel = curLevel - stepRange;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) - stepRange;
            }

            if (volLevel < minRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - Volume level already min!");
                break;
            }

            newLevel = volLevel;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                        maxRange, 0, 100, 1);
            }

            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - minRange: " + minRange
                    + " maxRange: " + maxRange + " stepRange: " + stepRange);
            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - curLevel: " + curLevel
                    + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

            setVolume(type, newLevel, 0);
            curLevel = newLevel;
            break;
        }

        default:
            break;
        }

        return curLevel;
    }

    /**
     * Queues a level read (what 70). The params are {1, level index, value}. If the index for the
     * type is still negative, the message is sent without params.
     */
    public static synchronized void getVolume(int type, int value)
    {
        if (mHandler != null) {
            Message msg = mHandler
                    .obtainMessage(MSG_GET_AUDIO_LEVEL,
                            0, 0);
            switch (type) {
            case 1:
                if (sSpeakerLevelIndex >= 0) {
                    Object[] params = { 1, sSpeakerLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 2:
                if (sHeadphoneLevelIndex >= 0) {
                    Object[] params = { 1, sHeadphoneLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 3:
                if (sMicInputLevelIndex >= 0) {
                    Object[] params = { 1, sMicInputLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 4:
                if (sLineInputLevelIndex >= 0) {
                    Object[] params = { 1, sLineInputLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 5:
                if (sWhatUHearLevelIndex >= 0) {
                    Object[] params = { 1, sWhatUHearLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 9:
                if (sSPDIFInputLevelIndex >= 0) {
                    Object[] params = { 1, sSPDIFInputLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 13:
                if (sSubwooferLevelIndex >= 0) {
                    Object[] params = { 1, sSubwooferLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 14:
                if (sSPDIFLevelIndex >= 0) {
                    Object[] params = { 1, sSPDIFLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 15:
                if (sMicInputMonitoringLevelIndex >= 0) {
                    Object[] params = { 1, sMicInputMonitoringLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 16:
                if (sLineInputMonitoringLevelIndex >= 0) {
                    Object[] params = { 1, sLineInputMonitoringLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 17:
                if (sSPDIFInputMonitoringLevelIndex >= 0) {
                    Object[] params = { 1, sSPDIFInputMonitoringLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 18:
                if (sChatAudioLevelIndex >= 0) {
                    Object[] params = {
                            1,
                            sChatAudioLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 19:
                if (sGameAudioLevelIndex >= 0) {
                    Object[] params = {
                            1,
                            sGameAudioLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            case 20:
                if (sHeadsetLevelIndex >= 0) {
                    Object[] params = {
                            1,
                            sHeadsetLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    MSG_GET_AUDIO_LEVEL,
                                    params);
                }
                break;

            default:
                // unknown volume type: nothing is sent
                return;
            }

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Refreshes the battery range from the cache and queues the battery reads again. Pending
     * 17..20 are dropped first, so repeated calls do not pile up requests.
     */
    public static synchronized void getBatteryInfo(boolean isNeedHeadsetState) {
        if (mHandler == null) {
            return;
        }

        sBatteryMax = BtProtocolCacheUtils.getBatteryLevelSupport(mAppContext,
                "BatteryLevelMax", mHandlerDeviceName,
                mHandlerDeviceVer);
        sBatteryMin = BtProtocolCacheUtils.getBatteryLevelSupport(mAppContext,
                "BatteryLevelMin", mHandlerDeviceName,
                mHandlerDeviceVer);
        sBatteryStep = BtProtocolCacheUtils.getBatteryLevelSupport(mAppContext,
                "BatteryLevelStep", mHandlerDeviceName,
                mHandlerDeviceVer);

        Log.d("SbxAppLogic.SbxSppCommandManager", "[getBatteryInfo] sBatteryMax " + sBatteryMax);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[getBatteryInfo] sBatteryMin " + sBatteryMin);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[getBatteryInfo] sBatteryStep " + sBatteryStep);

        mHandler.removeMessages(MSG_GET_BATTERY_LEVEL_SUPPORT);
        mHandler.removeMessages(MSG_GET_BATTERY_LEVEL);
        mHandler.removeMessages(MSG_GET_BATTERY_STATUS_SUPPORT);
        mHandler.removeMessages(MSG_GET_BATTERY_STATUS);

        // battery range still unknown: read it first
        if (sBatteryMax < 0 || sBatteryMin < 0) {
            mHandler.sendEmptyMessage(MSG_GET_BATTERY_LEVEL_SUPPORT);
        }

        // The battery level (18) is always requested; the headset state (20) only when the caller
        // asks for it.
        mHandler.sendEmptyMessage(MSG_GET_BATTERY_LEVEL);
        if (isNeedHeadsetState) {
            mHandler.sendEmptyMessage(MSG_GET_BATTERY_STATUS);
        }

        // A pending MSG_DISCONNECT is re-posted with no delay, placing it after the requests just
        // queued. This only happens while MSG_CONNECT is not pending.
        if (mHandler
                .hasMessages(MSG_DISCONNECT)
                && !mHandler
                        .hasMessages(MSG_CONNECT)) {
            mHandler.removeMessages(MSG_DISCONNECT);
            mHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    /**
     * Drops queued firmware messages 36 and 37 and any earlier 38, then sends one 38. It also
     * closes FileSender and clears the running flag, so a new send can start.
     */
    public static synchronized void sendFirmwareCancel() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_SENDFILE_SETSIZE);
        mHandler.removeMessages(MSG_SENDFILE_DATA);
        mHandler.removeMessages(MSG_SENDFILE_CANCEL);
        mHandler.sendEmptyMessage(MSG_SENDFILE_CANCEL);
        FileSender.close();
        sSendFileRunning = false;
        Log.d("SbxAppLogic.SbxSppCommandManager", "[sendFirmwareCancel] cancel.");
    }

    /**
     * Replaces any pending 58 with a single 58 whose arg1 is 3, and clears the install flag.
     */
    public static synchronized void installSpeakerAddonsCancel() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_INSTALL_SPKADDONS);
        Message msg = mHandler
                .obtainMessage(
                        MSG_INSTALL_SPKADDONS,
                        3, 0);
        mHandler.sendMessage(msg);
        sInstallAddOnsRunning = false;
        Log.d("SbxAppLogic.SbxSppCommandManager", "[installSpeakerAddonsCancel] cancel.");
    }

    /**
     * Ignored while a previous uninstall is marked running. The flag is set here and is not
     * cleared by this class.
     */
    public static synchronized void uninstallSpeakerAddons(
            ArrayList<SpeakerAddons> selectedAddonsToRemove)
    {
        if (sUnInstallAddOnsRunning) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[uninstallSpeakerAddons] still in progress. ignore...");
            return;
        }

        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_UNINSTALL_SPKADDONS);

        // The handler gets a shallow copy of the list, so later changes to the caller's list do
        // not change the queued request. A null list throws here, after the pending MSG_UNINSTALL_SPKADDONS is removed
        // and before the flag is set.
        Message msg = mHandler
                .obtainMessage(
                        MSG_UNINSTALL_SPKADDONS,
                        selectedAddonsToRemove.clone());
        sUnInstallAddOnsRunning = true;
        mHandler.sendMessage(msg);
    }

    public static synchronized void reorderSpeakerAddons(
            ArrayList<SpeakerAddons> reorderedAddons)
    {
        if (mHandler == null) {
            return;
        }

        // Only the newest reorder request is kept.
        mHandler.removeMessages(MSG_REORDER_SPKADDONS);

        Message msg = mHandler
                .obtainMessage(
                        MSG_REORDER_SPKADDONS,
                        reorderedAddons.clone());
        mHandler.sendMessage(msg);
    }

    public static synchronized void getSpeakerAddonsMemInfo() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_GET_SPKADDONS_MEM_INFO);
        mHandler.sendEmptyMessage(MSG_GET_SPKADDONS_MEM_INFO);
    }

    /**
     * Queues one payload block (what 62). Blocks are not de-duplicated, so each call adds a
     * message and they run in call order.
     */
    public static synchronized void postSpeakerAddonData(int totalBlocks,
            int curBlock, int size, byte[] data)
    {
        if (mHandler == null) {
            return;
        }

        // The byte array is cloned so the caller can reuse its buffer for the next block; null
        // data throws.
        Object[] params = { totalBlocks, curBlock, size, data.clone() };

        Message msg = mHandler
                .obtainMessage(
                        MSG_POST_SPKADDONS_DATA,
                        params);
        mHandler.sendMessage(msg);
    }

    /**
     * Not synchronized: holding the class lock while sleeping would block every synchronized
     * method for the whole wait.
     */
    public static void clearSpeakerAddonData(int timeoutMs)
    {
        // wait until the queued payloads are sent or the timeout runs out
        while (mHandler != null && mHandler.hasMessages(MSG_POST_SPKADDONS_DATA)
                && timeoutMs > 0) {
            // The wait runs in 200 ms steps while 62 is still queued. A timeout of 500 waits at
            // most 600 ms (500, 300, 100, then -100 stops). A timeout of 0 or less does not wait.
            // An interrupt ends the wait early.
            try {
                Thread.sleep(200);
                timeoutMs -= 200; // 200ms
            } catch (InterruptedException e) {
                break;
            }
        }

        // Whatever payload is still queued after the wait is dropped.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_POST_SPKADDONS_DATA);
        }

        Log.d("SbxAppLogic.SbxSppCommandManager", "[clearSpeakerAddonData] post addons data cleared.");
    }

    public static synchronized void getActiveSpeakerAddons() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_GET_ACTIVE_SPKADDONS);
        mHandler.sendEmptyMessage(MSG_GET_ACTIVE_SPKADDONS);
    }

    /**
     * Only the newest selection is kept; activeDsp travels in arg1.
     */
    public static synchronized void setActiveSpeakerAddons(int activeDsp) {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_SET_ACTIVE_SPKADDONS);

        Message msg = mHandler
                .obtainMessage(
                        MSG_SET_ACTIVE_SPKADDONS,
                        activeDsp, 0);
        mHandler.sendMessage(msg);
    }

    public static synchronized void getSpeakerAddonsStatus() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_GET_SPKADDONS_STATUS);
        mHandler.sendEmptyMessage(MSG_GET_SPKADDONS_STATUS);
    }

    /**
     * Returns false only when there is no handler. Otherwise true, meaning the request was queued,
     * not that it was answered.
     */
    public static synchronized boolean getDeviceMode() {
        if (mHandler == null) {
            return false;
        }

        // Get Device Mode
        mHandler.removeMessages(MSG_GET_DEVICE_MODE);
        // Put at the front of the queue, so it runs before anything already waiting.
        mHandler.sendMessageAtFrontOfQueue(mHandler
                .obtainMessage(MSG_GET_DEVICE_MODE, null));

        // The max payload is requested again while MSG_MAX_PAYLOAD_SIZE is pending or the size is still at
        // the default of 16 or less.
        if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE)
                || sMaxPayloadSize <= 16) {
            // Get Max Payload
            getDeviceMaxPayloadSize();
        }

        return true;
    }

    public static synchronized boolean getDeviceModeAvailability() {
        if (mHandler == null) {
            return false;
        }

        Log.d("SbxAppLogic.SbxSppCommandManager", "[getDeviceModeAvailability]");

        // Get Device Mode Availibility
        mHandler.removeMessages(MSG_GET_DEVICE_MODE_AVAILABILITY);
        // Delayed by 1000 ms. A new call within that second removes the pending one and restarts
        // the delay, so a burst of calls sends one request.
        mHandler.sendEmptyMessageDelayed(MSG_GET_DEVICE_MODE_AVAILABILITY, 1000);

        return true;
    }

    public static synchronized void setDeviceMode(int mode, int eq) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SET_DEVICE_MODE);
            // mode goes in arg1 and eq in arg2, ahead of queued messages, and the payload check
            // follows as in getDeviceMode.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
                    MSG_SET_DEVICE_MODE, mode, eq));

            if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE)
                    || sMaxPayloadSize <= 16) {
                // Get Max Payload
                getDeviceMaxPayloadSize();
            }
        }
    }

    public static synchronized void getDeviceModeSupport() {
        if (mHandler != null) {
            // Get Device Mode Support
            mHandler.removeMessages(MSG_GET_DEVICE_MODE_SUPPORT);
            mHandler.sendMessageAtFrontOfQueue(mHandler
                    .obtainMessage(MSG_GET_DEVICE_MODE_SUPPORT, null));

            if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE)
                    || sMaxPayloadSize <= 16) {
                // Get Max Payload
                getDeviceMaxPayloadSize();
            }
        }
    }

    public static void getHeadsetConnectionState() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HEADSET_CONNECTION_INFO);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_HEADSET_CONNECTION_INFO));
        }
    }

    /**
     * No pending message is removed, so requests for different mode/eq pairs all stay queued.
     */
    public static synchronized void getDeviceModeCustomNameSupport(int mode, int eq) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(
                    MSG_GET_DEVICE_MODE_CUSTOME_NAME_SUPPORT, mode, eq));
        }
    }

    public static synchronized void getDeviceModeCustomName(int mode, int eq) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(
                    MSG_GET_DEVICE_MODE_CUSTOME_NAME, mode, eq));
        }
    }

    public static synchronized void setDeviceModeCustomName(int mode, int eq, String name) {
        if (mHandler != null) {
            // The name travels as obj; mode and eq are set in arg1 and arg2 after the message is
            // obtained.
            Message msg = mHandler.obtainMessage(MSG_SET_DEVICE_MODE_CUSTOM_NAME, name);
            msg.arg1 = mode;
            msg.arg2 = eq;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Returns false and queues nothing while there is no handler or the matching busy flag is
     * true. The other SD card reads below follow the same rule.
     */
    public static synchronized boolean getSDCardPlaybackFolderName() {
        if (mHandler != null && !sIsGetSDCardPlaybackFolderName) {
            mHandler.removeMessages(MSG_GET_SDCARD_PLAYBACK_FOLDER_NAME);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_PLAYBACK_FOLDER_NAME);
            return true;
        }
        return false;
    }

    public static synchronized boolean getSDCardPlaybackFileInfo() {
        if (mHandler != null && !sIsGetSDCardPlaybackFileInfo) {
            mHandler.removeMessages(MSG_GET_SDCARD_PLAYBACK_FILE_INFO);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_PLAYBACK_FILE_INFO);
            return true;
        }
        return false;
    }

    public static synchronized boolean getSDCardRecordPlaybackFolderName() {
        if (mHandler != null && !sIsGetSDCardRecordPlaybackFolderName) {
            mHandler.removeMessages(MSG_GET_SDCARD_RECORD_PLAYBACK_FOLDER_NAME);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_RECORD_PLAYBACK_FOLDER_NAME);
            return true;
        }
        return false;
    }

    public static synchronized boolean getSDCardRecordPlaybackFileInfo() {
        if (mHandler != null && !sIsGetSDCardRecordPlaybackFileInfo) {
            mHandler.removeMessages(MSG_GET_SDCARD_RECORD_PLAYBACK_FILE_INFO);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_RECORD_PLAYBACK_FILE_INFO);
            return true;
        }
        return false;
    }

    public static synchronized void getSDCardPlaybackElapseTime() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_SDCARD_PLAYBACK_ELAPSE_TIME);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_PLAYBACK_ELAPSE_TIME);
        }
    }

    public static synchronized void getSDCardRecordElapseTime() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_SDCARD_RECORD_ELAPSE_TIME);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_RECORD_ELAPSE_TIME);
        }
    }

    public static synchronized void getSDCardRecordRemainingTime() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_SDCARD_RECORD_REMAINING_TIME);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_RECORD_REMAINING_TIME);
        }
    }

    public static synchronized boolean getSDCardPlaybackMode() {
        if (mHandler != null && !sIsGetSDCardPlaybackMode) {
            mHandler.removeMessages(MSG_GET_SDCARD_PLAYBACK_MODE);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_PLAYBACK_MODE);
            return true;
        }
        return false;
    }

    public static synchronized void getSDCardMemoryInfo() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_SDCARD_MEMORY_INFO);
            mHandler.sendEmptyMessage(MSG_GET_SDCARD_MEMORY_INFO);
        }
    }

    public static synchronized void getMegaphoneFirmwareVersion() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_MEGAPHONE_FIRMWARE_VERSION);
            mHandler.sendEmptyMessage(MSG_GET_MEGAPHONE_FIRMWARE_VERSION);
        }
    }

    public static synchronized void getMegaphoneReverbProfile() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_MEGAPHONE_REVERB_PROFILE);
            mHandler.sendEmptyMessage(MSG_GET_MEGAPHONE_REVERB_PROFILE);
        }
    }

    /*
     * Static helpers that queue SPP commands for the device handler, covering calibration,
     * levels, delays, output targets, speaker configuration and audio filters, and the
     * routines that restore cached calibration capabilities into the device object.
     */
	public static synchronized void setMegaphoneReverbProfile(boolean enable,
			int reverbType, int roomSize, int decay, int damping) {
		if (mHandler != null) {
			// Removing pending messages with the same code first leaves only the newest request of
			// this kind waiting. All methods here are static synchronized, so callers on different
			// threads queue one at a time.
			mHandler.removeMessages(MSG_SET_MEGAPHONE_REVERB_PROFILE);
			Object[] object = { enable, reverbType, roomSize, decay, damping };
			mHandler.sendMessage(mHandler.obtainMessage(
					MSG_SET_MEGAPHONE_REVERB_PROFILE, object));
		}
	}

	public static synchronized void sendCommitSettings()
	{
		if( mHandler != null )
		{
			mHandler.removeMessages(MSG_COMMIT_SETTINGS);
			mHandler.sendEmptyMessage(MSG_COMMIT_SETTINGS);
		}
	}
			
	public static synchronized void sendResetFactoryDefault()
	{
		if( mHandler != null )
		{
			mHandler.removeMessages(MSG_FACTORY_RESET);
			mHandler.sendEmptyMessage(MSG_FACTORY_RESET);
		}
	}
	//Feature Control enable/disable	
	public static synchronized void setFeatureControl(int featureControlOperation, int feature , int enable)
	{
		if( mHandler != null )
		{
			Object [] object = {featureControlOperation,feature,enable};
			mHandler.removeMessages(MSG_SET_FEATURE_CONTROL);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_FEATURE_CONTROL, object));
		}
	}
	
	public static synchronized void getFeatureControl()
	{
		if( null != mHandler )
		{
			Object [] object = {FeatureControl.OPERATIONS.GET_FEATURE_CTL.getValue()};
			// Nothing is removed here, so each call queues another feature-control query.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, object));
		}
	}
	
	public static synchronized void setAudioPromptControl(int audioPromptOperation , int enable)
	{
		if( mHandler != null )
		{
			Object [] object = {audioPromptOperation,enable};
			mHandler.removeMessages(MSG_SET_VOICE_PROMPT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_VOICE_PROMPT, object));
		}
	}
	
	public static synchronized void getVoicePromptSupport()
	{
		if( null != mHandler )
		{
			Object [] object = {AudioPrompt.OPERATIONS.SUPPORT_AUDIO_PROMPT.getValue()};
			mHandler.removeMessages(MSG_GET_VOICE_PROMPT_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_VOICE_PROMPT_SUPPORT, object));
		}
	}
	
	public static synchronized void getVoicePrompt()
	{
		if( null != mHandler )
		{
			Object [] object = {AudioPrompt.OPERATIONS.GET_AUDIO_PROMPT.getValue()};
			mHandler.removeMessages(MSG_GET_VOICE_PROMPT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_VOICE_PROMPT, object));
		}
	}
	
	/**
	 * To query the device latest status (regardless any state) with a message at the 
	 * front of the message queue of Sbx device handler.
	 */
	public static synchronized void queryDeviceStatus()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(MSG_QUERY_DEVICE_STATUS);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_QUERY_DEVICE_STATUS));
			
		}
	}
	
	/**
	 * To start an operation of app linking with a message at the front of the message queue 
	 * of the handler. 
	 */
	public static synchronized void startAppLinking()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(MSG_START_APP_LINK);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_START_APP_LINK));
		}
	}
	
	/**
	 * To stop an operation of app linking.
	 */
	public static synchronized void stopAppLinking()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(MSG_STOP_APP_LINK);
			// Unlike startAppLinking, the stop request is appended, so commands already waiting
			// run before it.
			mHandler.sendEmptyMessage(MSG_STOP_APP_LINK);
		}
	}
	
	public static synchronized void resetModularSystem()
	{
		if( null != mHandler )
		{
			mHandler.removeMessages(MSG_RESET_MODULAR_SYS_CONFIG);
			mHandler.sendEmptyMessage(MSG_RESET_MODULAR_SYS_CONFIG);
		}
	}
	
	public static synchronized void setCalibrationTone(int channelmask , int freq , int amp , int time , int interval)
	{
		if( null != mHandler )
		{
			Object [] object = {channelmask,freq,amp,time,interval};
			mHandler.removeMessages(MSG_SET_CALIBRATION_TONE);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_SET_CALIBRATION_TONE, object));
		}
	}
	
	public static synchronized void setCalibrationToneWithMode(int channelMask , int freq , int amp , int time , int interval,
			int fullRangeSpeaker ,int isPinkNoise)
	{
		if( null != mHandler )
		{
			// The mode command jumps ahead of everything already queued.
			Object [] object1 = {SpeakerCalibration.OPERATIONS.SET_MODE.getValue(),fullRangeSpeaker ,isPinkNoise};
			mHandler.removeMessages(MSG_SET_CALIBRATION_MODE);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_SET_CALIBRATION_MODE, object1));
			
			Object [] object = {SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(),freq,amp,time,interval};
			mHandler.removeMessages(MSG_SET_CALIBRATION_TONE);
			// The tone is queued behind the mode message, which went to the front of the queue,
			// and is delayed so the mode change is handled first. Tones shorter than 5000 wait
			// 3800 ms and longer ones wait 2000 ms. Removing pending MSG_SET_CALIBRATION_TONE messages above also
			// cancels a tone still waiting from an earlier call.
			if(time < 5000){
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_CALIBRATION_TONE, object), 3800);
			}else{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_CALIBRATION_TONE, object), 2000);
			}
		}
	}
	
	public static synchronized void getCalibrationToneSupport(int calibrationOperation , int supportType)
	{
		if( null != mHandler )
		{
			Object [] object = {calibrationOperation , supportType};
			mHandler.removeMessages(MSG_GET_CALIBRATION_TONE_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_CALIBRATION_TONE_SUPPORT, object));
		}
	}
	public static synchronized void getCalibrationSupport(int calibrationOperation , int supportType,int channel)
	{
		if( null != mHandler )
		{
			Object [] object = {calibrationOperation , supportType ,channel};
			// Pending MSG_GET_CALIBRATION_SUPPORT messages are not removed. queryAllCalibrationSupport and
			// queryCalibrationSupport queue several of these in a row with different support types
			// and channels, and each one must survive.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_CALIBRATION_SUPPORT, object));
		}
	}
	
	public static synchronized void setLevel(int channel , int speaker , float valuefloat)
	{
		if( null != mHandler )
		{
			// The float is sent as converted by Utils.getSecondComplement. The level ranges
			// restored in queryCalibrationSupport go through Utils.getReverseSecondComplement
			// before they are stored.
			int value = Utils.getSecondComplement(valuefloat);
			Object [] object = {channel,speaker,value};
			// There are three queuing paths. For device type 3 with an AVATAR name, every call is
			// delayed 500 ms and nothing is removed, so successive set-level messages all reach
			// the handler in order. If a set-level is already pending, this one is appended behind
			// it rather than replacing it. A get-level is also appended when one is waiting, so
			// the readback comes after the newest value. Otherwise the set goes to the front of
			// the queue.
			if( (mHandlerDeviceType == 3) 
					&& (DeviceUtils.isAVATAR(mHandlerDeviceName)) )
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_LEVEL, object), 500);
			}
			else if(mHandler.hasMessages(MSG_SET_LEVEL))
			{
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LEVEL, object));
				if(mHandler.hasMessages(MSG_GET_LEVEL))
				{
				    // This query carries the GET_LEVEL operation and the speaker, not the channel
				    // passed to setLevel.
				    Object [] objectLevel = {SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(),speaker};
				    mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL, objectLevel));
				}
			}
			else
			{
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_SET_LEVEL, object));
			}
		}
	}
	
	public static synchronized void getLevel(int channel , int speaker)
	{
		if( null != mHandler )
		{
			Object [] object = {channel,speaker};
			// Each speaker has its own level query message
			switch (speaker) 
			{
				case 0:
					{
						mHandler.removeMessages(MSG_GET_LEVEL_FL);
						mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_FL, object));
					}
					break;
				case 1:
					{
						mHandler.removeMessages(MSG_GET_LEVEL_FR);
						mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_FR, object));
					}
					break;
				case 2:
					{
						mHandler.removeMessages(MSG_GET_LEVEL_CC);
						mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_CC, object));
					}
					break;
				case 3:
					{
						mHandler.removeMessages(MSG_GET_LEVEL_SUB);
						mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_SUB, object));
					}
					break;
				case 4:
				case 5: 
					break;
				case 6:
						{
							mHandler.removeMessages(MSG_GET_LEVEL_SL);
							mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_SL, object));
						}
						break;
				case 7:
						{
							mHandler.removeMessages(MSG_GET_LEVEL_SR);
							mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_SR, object));
						}
						break;
				case 8:
						{
							mHandler.removeMessages(MSG_GET_LEVEL_TL);
							mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_TL, object));
						}
						break;
				case 9:
						{
							mHandler.removeMessages(MSG_GET_LEVEL_TR);
							mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL_TR, object));
						}
						break;					
					
				default:
					{
						mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LEVEL, object));
					}
					break;
			}
		}
	}
	
	public static synchronized void setDelay(int channel , int speaker , int valueInt)
	{
		if( null != mHandler )
		{
			Object [] object = {channel,speaker,valueInt};
			// This follows the same three paths as setLevel, using set-delay (89) and get-delay
			// (90). Delay values are sent without conversion.
			if( (mHandlerDeviceType == 3) 
					&& (DeviceUtils.isAVATAR(mHandlerDeviceName)) )
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_DELAY, object), 500);
			}
			else if(mHandler.hasMessages(MSG_SET_DELAY))
			{
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DELAY, object));
				
				if(mHandler.hasMessages(MSG_GET_DELAY))
				{
				    Object [] objectDelay = {SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(),speaker};
				    mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DELAY, objectDelay));
				}
			}
			else
			{
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_SET_DELAY, object));
			}
		}
	}
	
	public static synchronized void getDelay(int channel , int speaker)
	{
		if( null != mHandler )
		{
			Object [] object = {channel,speaker};
			// Pending get-delay messages are not removed, so each call adds one more query.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DELAY, object));
		}
	}
	
	public static synchronized void setCalibrationMode( int operation,int fullRangeSpeaker ,int isPinkNoise)
	{
		if( null != mHandler )
		{
			Object [] object = {operation,fullRangeSpeaker ,isPinkNoise};
			mHandler.removeMessages(MSG_SET_CALIBRATION_MODE);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_SET_CALIBRATION_MODE, object));
		}
	}
	
	public static synchronized void getCalibrationMode( int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(MSG_GET_CALIBRATION_MODE);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_CALIBRATION_MODE, object));
		}
	}

	public static synchronized void indicationSupport(int type) 
	{
		if(null != mHandler) 
		{
			Object [] object = { type };
			mHandler.removeMessages(MSG_INDICATION_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_INDICATION_SUPPORT,	object));
		}
	}
	
	public static synchronized void setIndication(int type,int level)
	{
		if(null != mHandler) 
		{
			Object [] object = { type,level };
			mHandler.removeMessages(MSG_SET_INDICATION);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_INDICATION,	object));
		}
	}
	
	public static synchronized void setOutputTarget(int outputSource, long outputSourceMask)
	{
		if( null != mHandler )
		{
			Object [] object = {outputSource,outputSourceMask};
			// The mask is recorded on the device object when the command is queued, not when the
			// device answers. mDevice must already be set whenever mHandler is, because it is used
			// here without a check.
			mDevice.ACTIVE_OUTPUT_SOURCE_MASK = outputSourceMask;
			mHandler.removeMessages(MSG_SET_SPEAKER_OUTPUT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SPEAKER_OUTPUT, object));
		}
	}
	
	public static synchronized void getOutputTarget(int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(MSG_GET_SPEAKER_OUTPUT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_OUTPUT, object));
		}
	}
	public static synchronized void getOutputTargetSupport(int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(MSG_GET_SPEAKER_OUTPUT_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_OUTPUT_SUPPORT, object));
		}
	}
	public static synchronized void getOutputTargetSupportStatus(int operation)
	{
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(MSG_GET_SPEAKER_OUTPUT_SUPPORT_STATUS);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_OUTPUT_SUPPORT_STATUS, object));
		}
	}
	
	public static synchronized void setSpeakerConfiguration(int operation,long value)
	{
		if( null != mHandler )
		{
			Object [] object = { operation, value};
			mHandler.removeMessages(MSG_SET_SPEAKER_CONFIGURATION);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SPEAKER_CONFIGURATION, object));
		}
	}
	
	public static synchronized void getSpeakerConfigurationSupport(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getSpeakerConfigurationSupport");

		if (null != mHandler)
		{
			Object[] object = { operation };
			mHandler.removeMessages(MSG_GET_SPEAKER_CONFIGURATION_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_CONFIGURATION_SUPPORT, object));
		}
	}	
	
	public static synchronized void getSpeakerConfiguration(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getSpeakerConfiguration");
		
		if( null != mHandler )
		{
			Object [] object = {operation};
			mHandler.removeMessages(MSG_GET_SPEAKER_CONFIGURATION);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPEAKER_CONFIGURATION, object));
		}
	}
	
	public static synchronized void getAudioFilterSupport(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getAudioFilterSupport");

		if (null != mHandler)
		{
			Object[] object = { operation };
			mHandler.removeMessages(MSG_GET_AUDIO_FILTER_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_FILTER_SUPPORT, object));
		}
	}
	
	public static synchronized void getAudioFilter(int operation)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "getAudioFilter");

		if (null != mHandler)
		{
			Object[] object = { operation };
			mHandler.removeMessages(MSG_GET_AUDIO_FILTER);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_FILTER, object));
		}
	}
	
	public static synchronized void setAudioFilter(int operation ,int audioFilterType)
	{
		Log.d("SbxAppLogic.SbxSppCommandManager", "setAudioFilter");

		if (null != mHandler)
		{
			Object[] object = { operation, audioFilterType };
			mHandler.removeMessages(MSG_SET_AUDIO_FILTER);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_AUDIO_FILTER, object));
		}
	}

	public static synchronized void queryAllCalibrationSupport() {
		int channelMask = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationSupportedMask");
		// -1 means the value is not cached for this device name and version. In that case only the
		// channel query is queued and sQueryChannelMask is raised, and the other ranges are not
		// restored here. When the mask is cached, it is applied and queryCalibrationSupport runs
		// at once.
		if (channelMask == -1) {
			sQueryChannelMask = true;
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.CHANNELS.getValue(), 0);
		} else {
			mDevice.CALIBRATION_CHANNEL_MASK = channelMask;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] channelMask : " + channelMask);
			queryCalibrationSupport();
		}
	}
	
	/**
	 * This restores calibration ranges cached for the current device name and version into
	 * mDevice. The tone support query is always sent to the device, whatever the cache holds.
	 */
	public static synchronized void queryCalibrationSupport() {
		int max_delay = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxDelay");
		int min_delay = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinDelay");

		int max_level = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxLevel");
		int min_level = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinLevel");

		int sub_max_delay = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationSubMaxDelay");
		int sub_min_delay = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationSubMinDelay");

		int sub_max_level = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationsubMaxLevel");
		int sub_min_level = BtProtocolCacheUtils.getCalibrationSupport(
				mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationsubMinLevel");
		
		int max_total_duration = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxToneDuration");
		int min_total_duration = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinToneDuration");
		
		int max_duration_interval = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMaxToneInterval");
		int min_duration_interval = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationMinToneInterval");
		
		int level_step = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationLevelStepSize");
		int delay_step = BtProtocolCacheUtils.getCalibrationSupport(mAppContext,
				mHandlerDeviceName, mHandlerDeviceVer,
				"calibrationDelayStepSize");
		
		int channelMask = mDevice.CALIBRATION_CHANNEL_MASK;
		
		// Each pair of bounds is applied only when both are cached, meaning neither is -1.
		// Otherwise the matching support type is requested from the device instead.
		if(max_total_duration != -1 && min_total_duration != -1){
			mDevice.CALIBRATION_MIN_DURATION_SUPPORTED = min_total_duration;
			mDevice.CALIBRATION_MAX_DURATION_SUPPORTED = max_total_duration;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] min_duration : "	+ min_total_duration);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] max_duration : "	+ max_total_duration);
		}else{
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
			        SpeakerCalibration.SUPPORTTYPE.DURATION.getValue(), 0);
		}
		
		if(max_duration_interval != -1 && min_duration_interval != -1){
			mDevice.CALIBRATION_MIN_INTERVAL_SUPPORTED = min_duration_interval;
			mDevice.CALIBRATION_MAX_INTERVAL_SUPPORTED = max_duration_interval;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] min_interval : "	+ min_duration_interval);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] max_interval : "	+ max_duration_interval);
		}else{
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
			        SpeakerCalibration.SUPPORTTYPE.INTERVAL.getValue(), 0);
		}
		
		//always queue this
		getCalibrationSupport(
				SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
						.getValue(),
				SpeakerCalibration.SUPPORTTYPE.TONE.getValue(), 0);

		// The front delay and level ranges are queried with the FRONT_LEFT mask, and the subwoofer
		// ranges below use the SUBWOOFER mask. Delays are stored as cached, while levels pass
		// through getReverseSecondComplement. The logs print the cached values before conversion.
		if (max_delay != -1 && min_delay != -1) {
			mDevice.CALIBRATION_MAX_DELAY_SUPPORTED = max_delay;
			mDevice.CALIBRATION_MIN_DELAY_SUPPORTED = min_delay;
			// The front and subwoofer ranges share one delay step field and one level step field.
			// The subwoofer branches below write the same cached step again.
			mDevice.CALIBRATION_DELAY_STEP_SIZE = delay_step;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  max_delay  : " + max_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  min_delay  : " + min_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  delay_step  : " + delay_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.DELAY.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getMask());

		if (max_level != -1 && min_level != -1) {
			mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(max_level);
			mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(min_level);
			mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(level_step);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] max_level : " + max_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] min_level : " + min_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] level_step  : " + level_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.LEVEL.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.FRONT_LEFT.getMask());

		if (sub_max_delay != -1 && sub_min_delay != -1) {
			mDevice.CALIBRATION_SUB_MAX_DELAY_SUPPORTED = sub_max_delay;
			mDevice.CALIBRATION_SUB_MIN_DELAY_SUPPORTED = sub_min_delay;
			mDevice.CALIBRATION_DELAY_STEP_SIZE = delay_step;
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  max_sub_delay  : " + sub_max_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  min_sub_delay  : " + sub_min_delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  delay_step  : " + delay_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.DELAY.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask());

		if (sub_max_level != -1 && sub_min_level != -1) {
			mDevice.CALIBRATION_SUB_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(sub_max_level);
			mDevice.CALIBRATION_SUB_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(sub_min_level);
			mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(level_step);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  max_sub_level  : " + sub_max_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ]  min_sub_level  : " + sub_min_level);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[get From preference ] level_step  : " + level_step);
		} else
			getCalibrationSupport(
					SpeakerCalibration.OPERATIONS.GET_CALIBRATION_SUPPORT
							.getValue(),
					SpeakerCalibration.SUPPORTTYPE.LEVEL.getValue(),
					(int) SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask());
	}

    /*
     * Static entry points that turn app requests into messages on mHandler. Each request is a message
     * code plus, usually, an Object[] payload whose element order is what the handler reads, so an
     * index changed here must change there too. Every method does nothing while mHandler is null, so
     * requests made before it is set are lost, not queued.
     */
	/**
	 * Posts six code 93 requests in a fixed order. With equal timing the Handler delivers them
	 * first in, first out, so support is asked for before status, settings, info and the auto
	 * sleep parameter. Nothing pending is removed first, so a second call queues six more.
	 */
	public static synchronized void queryFeatureControl() {		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CONTROL_SUPPORT
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CTL_STATUS_ONLY
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CTL_SET_ONLY
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CTL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.QUERY_FEATURE_CTL_INFO
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
		
		// Only this request carries a second element, the feature id it asks about.
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_ADDITIONAL_PARAMETER
					.getValue();
			msgObj[1] = FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
	}

	/**
	 * Shares code 93 with queryFeatureControl, but element 0 here is the sub-feature id, not an
	 * operation value.
	 */
	public static synchronized void getFeatureCtlAdditionalParam(int subFeatureId,
			int paramId) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = subFeatureId;
			msgObj[1] = paramId;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
	}

	/**
	 * Same code 93 as the getter, with the value added as a third element.
	 */
	public static synchronized void setFeatureCtlAdditionalParam(int subFeatureId,
			int paramId, int paramVal) {
		if (mHandler != null) {
			Object[] msgObj = new Object[3];
			msgObj[0] = subFeatureId;
			msgObj[1] = paramId;
			msgObj[2] = paramVal;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FEATURE_CONTROL, msgObj));
		}
	}

	public static synchronized void getDolbyControlSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			// Dropping any pending MSG_GET_DOLBY_CONTROL_SUPPORT and then posting at the front keeps at most one such
			// request. It also lets that request overtake everything already queued.
			mHandler.removeMessages(MSG_GET_DOLBY_CONTROL_SUPPORT);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_GET_DOLBY_CONTROL_SUPPORT, msgObj));
			
			// The payload size query follows when an MSG_MAX_PAYLOAD_SIZE message is still pending, or when the
			// known size is at most 0x10, the starting value.
			if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 0x10) {
				getDeviceMaxPayloadSize();
			}

		}
	}
	
	/**
	 * Unlike getDolbyControlSupport, this goes to the back of the queue and triggers no payload
	 * size query.
	 */
	public static synchronized void getDolbyAudioProcessModeSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(MSG_GET_DOLBY_PROCESS_MODE_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DOLBY_PROCESS_MODE_SUPPORT, msgObj));
		}
	}

	/**
	 * No pending 114 is removed, so every call is delivered, in call order.
	 */
	public static synchronized void setDolby(int control, int controlValue) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = control;
			msgObj[1] = controlValue;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DOLBY, msgObj));
		}
	}

	public static synchronized void getDolby(int control) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = control;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DOLBY, msgObj));
		}
	}

	/**
	 * Sends the same requests, under the same codes, as calling every individual DTS getter except
	 * getVirutalizationMode one after another. None are removed first, so repeated calls queue
	 * duplicates.
	 */
	public static synchronized void queryDTS(){
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DTS_CONTROL_SUPPORT
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DTS_CONTROL_SUPPORT, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DIALOG_CONTROL, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DIALOG_CONTROL_LEVEL, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL_SUPPORT.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DIALOG_CONTROL_LEVEL_SUPPORT, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DYNAMIC_RANGE_CONTROL, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_NEURAL_X.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_NEURAL_X, msgObj));
		}
	}

	//DTS part
	public static synchronized void getDtsControlSupport() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DTS_CONTROL_SUPPORT.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DTS_CONTROL_SUPPORT, msgObj));
		 }
	}
		
	public static synchronized void getDtsDialogControl() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DIALOG_CONTROL, msgObj));
		 }
	}
		
	public static synchronized void getDialogControlLevel() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DIALOG_CONTROL_LEVEL, msgObj));
		 }
	}
		
	public static synchronized void getDialogControlLevelSupport() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL_SUPPORT.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DIALOG_CONTROL_LEVEL_SUPPORT, msgObj));
		 }
	}
		
	public static synchronized void getDynamicRangeControl() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DYNAMIC_RANGE_CONTROL, msgObj));
		 }

	}
		
	public static synchronized void getDynamicRangeControlScaleFactor() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR, msgObj));
		 }
	}
		
	public static synchronized void getNeuralX() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_NEURAL_X.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_NEURAL_X, msgObj));
		 }

	}
	
	public static synchronized void getVirutalizationMode() {
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_VIRTUALIZATION_MODE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_VIRTUALIZATION_MODE, msgObj));
		}
	}
	
	public static synchronized void setVirutalizationMode(int sVirtualizationMode) {
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_VIRTUALIZATION_MODE.getValue();
		     msgObj[1] = sVirtualizationMode;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_VIRTUALIZATION_MODE, msgObj));
		}
	}
		
	public static synchronized void getDynamicRangeControlScaleFactorSupport() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT, msgObj));
		 }

	}

	/**
	 * Setters put the operation in element 0 and the new value in element 1. Booleans are boxed as
	 * Boolean and levels as Integer, so the handler must read each by its own type.
	 */
	public static synchronized void setDialogControl(boolean control) {
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DIALOG_CONTROL.getValue();
		     msgObj[1] = control;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DIALOG_CONTROL, msgObj));
		 }
	}
		
	public static synchronized void setDialogControlLevel(int value) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DIALOG_CONTROL_LEVEL.getValue();
		     msgObj[1] = value;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DIALOG_CONTROL_LEVEL, msgObj));
		 }
	}
		
	public static synchronized void setDynamicRangeControl(boolean control) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL.getValue();
		     msgObj[1] = control;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DYNAMIC_RANGE_CONTROL, msgObj));
		 }
	}
		
	public static synchronized void setDynamicRangecontrolScaleFactor(int level) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue();
		     msgObj[1] = level;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR, msgObj));
		 }
	}
		
	public static synchronized void setNeuralX(boolean control) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_NEURAL_X.getValue();
		     msgObj[1] = control;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_NEURAL_X, msgObj));
		 }
	}

	/**
	 * The headphone methods are not synchronized, unlike the rest of the class, so they can
	 * interleave with other callers. Each request is posted without removing earlier ones.
	 */
	public static void getBluetoothHeadphoneNumberOfPairedDevices(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_NUMBER_OF_PAIRED_DEVICE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_BTH_NUMBER_OF_PAIRED_DEVICE, msgObj));
		}
	}
	
	public static void getBluetoothHeadphoneListOfPairedDevices(int index){
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_PAIRED_DEVICE_LIST.getValue();
		     msgObj[1] = index;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_BTH_LIST_OF_PAIRED_DEVICE, msgObj));
		}
	}
	
	/**
	 * Same operation as getBluetoothHeadphoneCurrentState, but posted under code 239 instead of
	 * 245. The two are told apart only by the code.
	 */
	public static void getBluetoothHeadphoneDeviceState(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_DEVICE_STATE_INFO.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_BTH_DEVICE_STATE, msgObj));
		}
	}
	
	public static void setBluetoothHeadphoneInquiryMode(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_INQUIRY_MODE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_BTH_INQUIRY_MODE, msgObj));
		}
	}
	
	public static void getBluetoothHeadphoneCurrentState(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_DEVICE_STATE_INFO.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_BTH_STATE_INFORMATION, msgObj));
		}
	}
	
	/**
	 * Element order differs from parameter order: the link key goes in element 1 and the address
	 * in element 2. The address array is stored as is, not copied, so the caller must not change
	 * it until the message is handled.
	 */
	public static void setConnectionAction(byte[] address, int linkKey){
		if (mHandler != null) {
	         Object[] msgObj = new Object[3];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_CONNECTION_ACTION.getValue();
		     msgObj[1] = linkKey;
		     msgObj[2] = address;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_BTH_CONNECTION_ACTION, msgObj));
		}
	}
	
	public static void removeBluetoothHeadphoneFromList(int linkKey, byte[] address){
		if (mHandler != null) {
			Object[] msgObj = new Object[3];
			msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.CLEAR_PAIRED_DEVICE_LIST.getValue();
			msgObj[1] = linkKey;
			msgObj[2] = address;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_REMOVE_BTH_PAIRED_LIST, msgObj));
		}
	}
	
	/**
	 * Both arrays are stored by reference. Here the address is element 1 and the name element 2.
	 */
	public static void setBluetoothHeadphoneFriendlyName(byte[] address, byte[] friendlyName){
		if (mHandler != null) {
	         Object[] msgObj = new Object[3];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_FRIENDLY_NAME.getValue();
		     msgObj[1] = address;
		     msgObj[2] = friendlyName;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_BTH_FRIENDLY_NAME, msgObj));
		}
	}
	
	public static void setBluetoothHeadphoneAutoReconnect(boolean featureValue){
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_FEATURE.getValue();
		     msgObj[1] = featureValue;
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_BTH_AUTO_RECONNECT, msgObj));
		}
	}
	
	public static void getBluetoothHeadphoneAutoReconnectState(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_FEATURE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_BTH_AUTO_RECONNECT, msgObj));
		}
	}
		
	/**
	 * Karaoke, reverb, delay and most later requests drop any pending message with the same code
	 * before posting, so only the latest one survives.
	 */
	public static synchronized void getKaraokeControlSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(MSG_GET_KARAOKE_CONTROL_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_KARAOKE_CONTROL_SUPPORT, msgObj));
		}
	}

	/**
	 * Removal goes by code alone. setKaraoke(1, x) followed at once by setKaraoke(2, y) can drop
	 * the first request before it is handled, even though it targets a different control.
	 */
	public static synchronized void setKaraoke(int control, int controlValue) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = control;
			msgObj[1] = controlValue;
			mHandler.removeMessages(MSG_SET_KARAOKE);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_KARAOKE, msgObj));
		}
	}

	public static synchronized void getKaraoke(int control) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = control;
			mHandler.removeMessages(MSG_GET_KARAOKE);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_KARAOKE, msgObj));
		}
	}

	public static synchronized void setReverbPreset(int presetId, int isEnable) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = presetId;
			msgObj[1] = isEnable;
			mHandler.removeMessages(MSG_SET_KARAOKE_REVERB_PRESET);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_KARAOKE_REVERB_PRESET, msgObj));
		}
	}

	public static synchronized void getDelayRangeSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(MSG_GET_DELAY_RANGE_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DELAY_RANGE_SUPPORT, msgObj));
		}
	}

	/**
	 * The same rule applies per code, not per channel. A pending delay change for one channel is
	 * discarded when another channel is set before it runs.
	 */
	public static synchronized void setDelayControl(int channel, int delayVal) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = channel;
			msgObj[1] = delayVal;
			mHandler.removeMessages(MSG_SET_DELAY_CONTROL);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DELAY_CONTROL, msgObj));
		}
	}

	public static synchronized void getDelayControl(int channel) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = channel;
			mHandler.removeMessages(MSG_GET_DELAY_CONTROL);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DELAY_CONTROL, msgObj));
		}
	}

	public static synchronized void getAdvancedSubFeature() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_GET_ADVANCED_SUB_FEATURE);
			mHandler.sendEmptyMessage(MSG_GET_ADVANCED_SUB_FEATURE);
		}
	}
	
	/**
	 * Maps the app's security type to the protocol's: none to OPEN, WEP to WEP, PSK and EAP both
	 * to WPA_WPA2. Any other value stays AUTO.
	 */
	public static synchronized void setWifi(String ssid, String password, int authtype, int delayTime) {
		if (mHandler != null) {
			int emAuthType = WifiSetup.SECURITY_TYPE.AUTO.getValue();
			if (authtype == WifiUtils.SECURITY_NONE) {
				emAuthType = WifiSetup.SECURITY_TYPE.OPEN.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_WEP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WEP.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_PSK ||
					   authtype == WifiUtils.SECURITY_EAP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WPA_WPA2.getValue(); 
			}
			
			Object[] msgObj = new Object[3];
			msgObj[0] = ssid;
			msgObj[1] = password;
			msgObj[2] = emAuthType;
			// Removing a pending MSG_SET_WIFI cancels a setWifi still waiting out its delay, so a second
			// call within delayTime milliseconds replaces the first. Android treats a negative
			// delay as zero.
			mHandler.removeMessages(MSG_SET_WIFI);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(
					MSG_SET_WIFI, msgObj), delayTime);
		}
	}
	
	public static synchronized void getWifi() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_GET_WIFI);
			mHandler.sendEmptyMessage(MSG_GET_WIFI);
		}
	}

	public static synchronized void getAdvanceSettingSupport() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_GET_WIFI_SUPPORT);
			mHandler.sendEmptyMessage(MSG_GET_WIFI_SUPPORT);
		}
	}

	public static synchronized void getStaticIP(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(MSG_GET_STATIC_IP);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_STATIC_IP, msgObj));
		}
	}

	/**
	 * The four address arrays are stored by reference, not copied, in the element order the
	 * handler reads.
	 */
	public static synchronized void setStaticIP(int addrMode, int portType,
			int[] ipAddr, int[] subnetMask, int dnsMode, int[] dns1,
			int[] dns2) {
		if (mHandler != null) {
			Object[] msgObj = new Object[7];
			msgObj[0] = addrMode;
			msgObj[1] = portType;
			msgObj[2] = ipAddr;
			msgObj[3] = subnetMask;
			msgObj[4] = dnsMode;
			msgObj[5] = dns1;
			msgObj[6] = dns2;
			mHandler.removeMessages(MSG_SET_STATIC_IP);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_STATIC_IP, msgObj));
		}
	}

	/**
	 * Same security mapping as setWifi. The payload has no address mode or port type, unlike
	 * setStaticIP, and uses code 202, so it does not cancel a pending setWifi.
	 */
	public static synchronized void setWifiStaticIP(String ssid, String password, int authtype, int delayTime,
			int[] ipAddr, int[] subnetMask, int dnsMode, int[] dns1,
			int[] dns2) {
		if (mHandler != null) {
			int emAuthType = WifiSetup.SECURITY_TYPE.AUTO.getValue();
			if (authtype == WifiUtils.SECURITY_NONE) {
				emAuthType = WifiSetup.SECURITY_TYPE.OPEN.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_WEP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WEP.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_PSK ||
					   authtype == WifiUtils.SECURITY_EAP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WPA_WPA2.getValue(); 
			}
			
			Object[] msgObj = new Object[8];
			msgObj[0] = ssid;
			msgObj[1] = password;
			msgObj[2] = emAuthType;
			msgObj[3] = ipAddr;
			msgObj[4] = subnetMask;
			msgObj[5] = dnsMode;
			msgObj[6] = dns1;
			msgObj[7] = dns2;
			mHandler.removeMessages(MSG_SET_WIFI_STATIC_IP);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(
					MSG_SET_WIFI_STATIC_IP, msgObj), delayTime);
		}
	}

	public static synchronized void getWifiConnectionState() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_GET_WIFI_CONNECTION_STATE);
			mHandler.sendEmptyMessage(MSG_GET_WIFI_CONNECTION_STATE);
		}
	}

	public static synchronized void getDataStoreSupport() {
		if (mHandler != null) {
			mHandler.removeMessages(MGS_GET_DATASTORE_SUPPORT);
			mHandler.sendEmptyMessage(MGS_GET_DATASTORE_SUPPORT);
		}
	}

	/**
	 * Only the three distance indices are sent, and any other index is ignored without notice.
	 * Each index has its own code, so a request for one does not cancel another; DIST_FROM_SUB
	 * uses 214 and DIST_FROM_MAIN 213.
	 */
	public static synchronized void getDataStore(int dataIndex) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = dataIndex;
			if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_UNIT.getValue()) {
				mHandler.removeMessages(MGS_GET_DATASTORE_UNIT);
				mHandler.sendMessage(mHandler.obtainMessage(MGS_GET_DATASTORE_UNIT, msgObj));
			} else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_SUB
							.getValue()) {
				mHandler.removeMessages(MGS_GET_DATASTORE_SUB);
				mHandler.sendMessage(mHandler.obtainMessage(MGS_GET_DATASTORE_SUB, msgObj));
			} else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_MAIN
							.getValue()) {
				mHandler.removeMessages(MGS_GET_DATASTORE_MAIN);
				mHandler.sendMessage(mHandler.obtainMessage(MGS_GET_DATASTORE_MAIN, msgObj));
			}
		}
	}

	/**
	 * Not deduplicated, so every call is delivered in order. dataLen is forwarded as given, beside
	 * the array.
	 */
	public static synchronized void setDataStore(int dataStoreType, int dataIndex,
			int dataLen, int[] dataVal) {
		if (mHandler != null) {
			Object[] msgObj = new Object[4];
			msgObj[0] = dataStoreType;
			msgObj[1] = dataIndex;
			msgObj[2] = dataLen;
			msgObj[3] = dataVal;
			mHandler.sendMessage(mHandler.obtainMessage(MGS_SET_DATASTOR, msgObj));
		}
	}

	public static synchronized void supportSpeakerPreset(int conType) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = conType;
			mHandler.removeMessages(MSG_QUERY_SPEAKER_PRESET_SELECTION);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_QUERY_SPEAKER_PRESET_SELECTION, msgObj));
		}
	}

	/**
	 * Posted at the front, like getDolbyControlSupport. Front posting reverses call order:
	 * getSpeakerPreset then setSpeakerPreset leaves the 140 request ahead of the 139 one.
	 */
	public static synchronized void getSpeakerPreset(int size) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = size;
			mHandler.removeMessages(MSG_GET_SPEAKER_PRESET_SELECTION);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_GET_SPEAKER_PRESET_SELECTION, msgObj));
			
			if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 0x10) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setSpeakerPreset(int size, int speakerPresetType) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = size;
			msgObj[1] = speakerPresetType;
			mHandler.removeMessages(MSG_SET_SPEAKER_PRESET_SELECTION);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_SET_SPEAKER_PRESET_SELECTION, msgObj));
			
			if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE)
					|| sMaxPayloadSize <= 0x10) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getFirmwareUpdateSupport(int target) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = target;
			mHandler.removeMessages(MSG_GET_SELF_FW_UPDATE_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SELF_FW_UPDATE_SUPPORT, msgObj));
		}
	}

	public static synchronized void getLastCheckFW(int dstTarget) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = dstTarget;
			mHandler.removeMessages(MSG_GET_SELF_FW_GET_LAST_CHECK);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SELF_FW_GET_LAST_CHECK, msgObj));
		}
	}

	/**
	 * Firmware update state requests jump ahead of pending work. Removing first keeps at most one
	 * of each.
	 */
	public static synchronized void getFWUpdateState(int dstTarget) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = dstTarget;
			mHandler.removeMessages(MSG_GET_SELF_FW_GET_STATE);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_GET_SELF_FW_GET_STATE, msgObj));
		}
	}

	public static synchronized void setFWUpdateState(int dstTarget, int upgStatus) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = dstTarget;
			msgObj[1] = upgStatus;
			mHandler.removeMessages(MSG_GET_SELF_FW_SET_STATE);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					MSG_GET_SELF_FW_SET_STATE, msgObj));
		}
	}

	/**
	 * Peripheral requests are never deduplicated, so repeated calls each reach the handler.
	 */
	public static synchronized void discoverPeripheral() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_DISCOVER_PERIPHERAL);
		}
	}

	public static synchronized void getPeripheralUpgradeState(int periphId) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = periphId;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_PERIPHERAL_UPGRADE, msgObj));
		}
	}

	public static synchronized void setPeripheralUpgradeState(int periphId, int mode) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = periphId;
			msgObj[1] = mode;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_PERIPHERAL_UPGRADE, msgObj));
		}
	}
	
	public static synchronized void getSpotifySupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(MSG_GET_SPOTIFY_SUPPORT);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPOTIFY_SUPPORT, msgObj));
		}
	}

	public static synchronized void getSpotifyNumPreset(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(MSG_GET_SPOTIFY_PRESET_NUM);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPOTIFY_PRESET_NUM, msgObj));
		}
	}

    /*
     * All state is static, so there is one command channel per process. Every request method checks
     * mHandler and silently drops the request while it is null.
     */
	/*
	 *
	 *
	 *	Peripheral
	 *
				*/

	/**
	 * Save a preset
	 * @param index the preset to save
	 */
	public synchronized static void saveSpotifyPreset(int index, int value) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(value)};
			// Removing pending messages of the same code first means repeated calls collapse to
			// the latest request. Methods without this step queue every call.
			mHandler.removeMessages(MSG_SAVE_SPOTIFY_PRESET);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SAVE_SPOTIFY_PRESET, params));
		}
	}
	/*
	 * Play this preset.
	 * @param index the preset to "play"
	 */
	public synchronized static void playSpotifyPreset(int index, int value) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(value)};
			mHandler.removeMessages(MSG_PLAY_SPOTIFY_PRESET);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAY_SPOTIFY_PRESET, params));
		}
	}

	/*
	 * Reset this preset.
	 * @param index the preset
	 */
	public synchronized static void resetSpotifyPreset(int index) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(MSG_RESET_SPOTIFY_PRESETS);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_RESET_SPOTIFY_PRESETS, params));
		}
	}
	
	/**
	 * Delete this preset
	 * @param index the preset to clear
	 */
	public synchronized static void deleteSpotifyPreset(int index, int value) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(value)
			};

			mHandler.removeMessages(MSG_DELETE_SPOTIFY_PRESET);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_DELETE_SPOTIFY_PRESET, params));
		}
	}

	/**
	 * Get a bit mask of whether the preset is empty or not.
	 * @param index which bit mask to get
	 */
	public synchronized static void getSpotifyPresetEmptyMask(int index) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(MSG_GET_SPOTIFY_PRESET_EMPTY_MASK);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPOTIFY_PRESET_EMPTY_MASK, params));
		}
	}

	/**
	 * Get a bit mask of whether that preset was streaming Spotify, or not.
	 * @param index which bit mask to get
	 */
	public synchronized static void getSpotifyStreamingState(int index) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(MSG_GET_SPOTIFY_STREAMING_STATE);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SPOTIFY_STREAMING_STATE, params));
		}
	}

	/*
	 *
	 *
	 *	Device information
	 *
				*/

	/*
	 * Get the serial number.
	 * @param index determine which device to get
	 */
	public synchronized static void getDeviceSerialNumber(int index) {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_DEVICE_SERIAL_NUMBER);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DEVICE_SERIAL_NUMBER, index, 0));
		}
	}

	/*
	 * get the FW version of the requested device
	 * @param index determine which device to get
	 * @param type determine which version to get
	 */
	public synchronized static void getDeviceFWVersion(int index, int type) {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_DEVICE_FW_VER);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DEVICE_FW_VER, index, type));
		}
	}

	/*
	 * get the FW version string of the requested device
	 * @param index determine which device to get
	 */
	public synchronized static void getDeviceFWVersionString(int index) {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_DEVICE_FW_VER_STRING);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DEVICE_FW_VER_STRING, index, 0));
		}
	}

	public synchronized static void getDeviceFWVersionStringV2() {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_FIRMWARE_VER_STRING_V2);
			mHandler.sendEmptyMessage(MSG_GET_FIRMWARE_VER_STRING_V2);
		}
	}

	public synchronized static void getGeneralDeviceInformationV2() {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_GENERAL_FIRMWARE_V2);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_GENERAL_FIRMWARE_V2));
		}
	}

	/*
	 * Get the device FW version.
	 * @param type which version to request
	 */
	public synchronized static void getDeviceFWVersionV2(int type) {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_FIRMWARE_VER_V2);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_FIRMWARE_VER_V2, type, 0));
		}
	}

	/*
	 * Get the device serial number.
	 */
	public synchronized static void getDeviceSerialNumberV2() {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_SERIAL_NUMBER_V2);
			mHandler.sendEmptyMessage(MSG_GET_SERIAL_NUMBER_V2);
		}
	}

	/*
	 * Get the device class.
	 */
	public synchronized static void getDeviceClassV2() {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_DEVICE_CLASS_V2);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DEVICE_CLASS_V2));
		}
	}

	/*
	 * Get the device product auth id.
	 */
	public synchronized static void getDeviceProductAuthIdV2() {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_GET_PRODUCT_AUTH_ID_V2);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_PRODUCT_AUTH_ID_V2));
		}
	}

	public synchronized static void getFwCrashInfo () {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_GET_FW_CRASH_INFO);
			mHandler.sendEmptyMessage(MSG_GET_FW_CRASH_INFO);	
		} 
	}

	public synchronized static void getMaxPayload() {
		if (mHandler != null) {

			mHandler.removeMessages(MSG_MAX_PAYLOAD_SIZE);
			mHandler.sendEmptyMessage(MSG_MAX_PAYLOAD_SIZE);
		}
	}

	public synchronized static void getDeviceName(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			// This is not deduplicated, so every call queues a separate request.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DEVICE_NAME, params));
		} 
	}

	public synchronized static void getDeviceNameSupport() {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DEVICE_NAME_SUPPORT));
		} 
	}	

	/*
	 * Set the name of a device
	 * @param array the name to set
	 */
	public synchronized static void setDeviceName(int value, int index, byte[] array) {
		if (mHandler != null) {

			// The name bytes travel as msg.obj while arg1 carries value and arg2 carries index.
			Message msg = mHandler.obtainMessage(MSG_SET_DEVICE_NAME, array);
			msg.arg1 = value;
			msg.arg2 = index;
			mHandler.sendMessage(msg);
		}
	}

	/*
	 *
	 *
	 *	LED
	 *
				*/

	/**
	 * Get the LED information.
	 * @param index determine which device to get
	 */
	public synchronized static void getLEDInfo(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(MSG_GET_LED_INFO);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_INFO, params));
		}
	}

	/**
	 * Get the modes that are available
	 * @param index determine which device to get
	 */
	public synchronized static void getLEDSupportedModes(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(MSG_GET_LED_SUPPORTED_MODES);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_SUPPORTED_MODES, params));
		}
	}

	/**
	 * Get a particular mode's information
	 * @param index determine which device to get
	 * @param mode determine which mode to get
	 */
	public synchronized static void getSupportedModeCustomization(int index, int mode) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_SUPPORTED_MODE_CUSTOMIZATION, params));
		}
	}

	/**
	 * Check if a particular customization is supported
	 * @param index determine which device to check
	 * @param mode determine which mode contain the customization
	 * @param customization check if this customization is supported
	 */
	public synchronized static void getSupportedModeCustomizationParamSupport(int index, int mode, int customization) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(customization) };
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT, params));
		}
	}

	/**
	 * Set the LED grouping
	 * @param deviceCount total number of devices that can be grouped
	 * @param index determine which device to set
	 * @param group the grouping settings
	 * @param defaultMode default mode for this group
	 * @param lightMode the LED mode to be set for this grouping
	 * @param value the preset value customization to be set
	 */
	public synchronized static void setLEDGrouping(int deviceCount, int index, int group, int defaultMode, int lightMode, int[] value) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(deviceCount),
					Integer.valueOf(index),
					Integer.valueOf(group),
					Integer.valueOf(defaultMode),
					Integer.valueOf(lightMode),
					value};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LED_GROUPING, params));
		}
	}

	/**
	 * Get the current LED grouping information
	 * @param index determine which device to get
	 * @param max_modes total number of modes that can be grouped
	 */
	public synchronized static void getLEDGrouping(int index, int max_modes, int numBytes) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(max_modes),
					Integer.valueOf(numBytes)};
			mHandler.removeMessages(MSG_GET_LED_GROUPING);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_GROUPING, params));
		}
	}

	/**
	 * Set the LED active or inactive
	 * @param index determine which device to get and set
	 * @param enable enable = 1, disable = 0
	 */
	public synchronized static void setEnabled(int index, int enable) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(enable)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LED_ENABLED, params));
		}
	}

	/**
	 * Get the LED active or inactive status
	 * @param index determine which device to get
	 */
	public synchronized static void getEnabled(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_ENABLED, params));
		}
	}

	/**
	 * Set the LED to another mode
	 * @param index determine which device to get
	 * @param mode set this mode
	 * @param slot the group where the mode belong to
	 */
	public synchronized static void setMode(int index, int mode, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LED_MODE, params));
		}
	}

	/**
	 * Get the current mode of the LED
	 * @param index determine which device to get
	 */
	public synchronized static void getMode(int index, int numBytes) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(numBytes)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_MODE, params));
		}
	}

	/**
	 * Set the LED custom settings for a particular mode
	 * @param index determine which device to set
	 * @param mode set the customization for this mode
	 * @param slot the group where the mode belong to
	 * @param customization the customization setting
	 * @param value the value for the customization setting
	 */
	public synchronized static void setModeCustomization(int index, int mode, int slot, int customization, int[] value) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(slot),
					Integer.valueOf(customization),
					value};

			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LED_MODE_CUSTOMIZATION, params));
			// The message is queued before the cache update. params holds the caller's array
			// itself, so changing value after this call changes what the handler reads.
			if (mDevice != null) {
				switch(LEDControl.CUSTOMIZATION.getEnum(customization)){
				case COLOUR:
				{
					// For COLOUR, value[1] becomes the only cached colour entry, so value must
					// hold at least two elements or this throws ArrayIndexOutOfBoundsException.
					mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.clear();
					mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.add(value[1]);
					break;
				}
				default:{
					break;
				}
				}
			}
		}
	}

	/**
	 * Get the LED custom settings for a particular mode
	 * @param index determine which device to get
	 * @param mode get the customization for this mode
	 * @param slot the group where the mode belong to
	 * @param customization the customization setting
	 * @param value the value of the customization setting
	 */
	public synchronized static void getModeCustomization(int index, int mode, int slot, int customization, int value, int value1) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(slot),
					Integer.valueOf(customization),
					Integer.valueOf(value),
					Integer.valueOf(value1)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_MODE_CUSTOMIZATION, params));
		}
	}

	/**
	 * Set restart behaviour for a particular device
	 * @param index determine which device to set
	 */
	public synchronized static void setRestart(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LED_RESTART, params));
		}
	}

	/**
	 * Get the LED mode transition counter
	 * @param index determine which device to get
	 */
	public synchronized static void getLEDTransitionCounter(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_TRANSITION_COUNTER, params));
		}
	}
	
	/**
	 * get slot based customization support list
	 */
	public synchronized static void getLEDSlotSupport(int index, int defaultMode) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(defaultMode)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_SLOT_SUPPORT, params));
		}
	}
	
	/**
	 * set active slot
	 */
	public synchronized static void setActiveLEDSlot(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ACTIVE_LED_SLOT, params));
		}
	}
	
	/**
	 * get active slot
	 */
	public synchronized static void getActiveLEDSlot(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_ACTIVE_LED_SLOT, params));
		}
	}
	
	/**
	 * Save active mode to target slot
	 */
	public synchronized static void saveLEDModeProfile(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SAVE_LED_PROFILE, params));
		}
	}
	
	/**
	 * Check Led Profile Name support
	 */
	public synchronized static void getLEDProfileNameSupport(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_PROFILE_NAME_SUPPORT, params));
		}
	}
	
	/**
	 * Set Profile Name based on slot
	 * @param index the group where the mode belong to
	 * @param length length of name
	 * @param slot slot of particular mode
	 * @param mode set the mode customization for this mode
	 * @param name the value for the of the name 
	 */
	public synchronized static void setLEDProfileName(int index, int length, int slot, int mode, byte[] name) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(length),
					Integer.valueOf(slot),
					Integer.valueOf(mode),
					name};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LED_PROFILE_NAME, params));
		}
	}
	
	/**
	 * Get Profile Name based on slot
	 * @param index get the name for this mode
	 * @param slot the group where the mode belong to
	 */
	public synchronized static void getLEDProfileName(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_PROFILE_NAME, params));
		}
	}
	
	/**
	 * Set Profile slot status
	 * @param index the group where the mode belong to
	 * @param slot slot of particular mode
	 * @param enable the slot state to set
	 */
	public synchronized static void setLEDProfileSlotState(int index, int slot, int enable) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(enable)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_LED_PROFILE_STATE, params));
		}
	}

	/**
	 * Get Profile Slot Status
	 * @param index get the state for this mode
	 * @param slot the group where the mode belong to
	 */
	public synchronized static void getLEDProfileSlotState(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_LED_PROFILE_STATE, params));
		}
	}
	
	/**
	 * Restore profile to default;
	 */
	public synchronized static void restoreLEDProfile(int index, int slot, int device) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(device)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_RESTORE_LED_PROFILE, params));
		}
	}
	
	/**
	 * Copy profile to another profile;
	 * @param slot source profile
	 * @param desSlot destination profile
	 */
	public synchronized static void copyLEDProfile(int index, int slot, int desSlot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(desSlot)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_COPY_LED_PROFILE, params));
		}
	}
	
	/**
	 * Swap profile with another profile;
	 * @param slot source profile
	 * @param desSlot destination profile
	 */
	public synchronized static void swapLEDProfile(int index, int slot, int desSlot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(desSlot)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SWAP_LED_PROFILE, params));
		}
	}

	public static synchronized void getDeviceBConnectionState(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DEVICE_B_CONNECTION_STATE, params));
		}
	}

	public synchronized static void discoverConnectedDevice() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_DISCOVER_CONNECTED_DEVICE);
			mHandler.sendEmptyMessage(MSG_DISCOVER_CONNECTED_DEVICE);
		}
	}

	/*
	 * 
	 * 
	 * 	Relay
	 * 
			 */

	public static void exitConnectionMode () {
		if (mHandler != null) {
			// A pending MSG_GET_CONNECTION_MODE is discarded along with any earlier MSG_EXIT_CONNECTION_MODE, so only one exit request
			// stays queued.
			mHandler.removeMessages(MSG_GET_CONNECTION_MODE);
			mHandler.removeMessages(MSG_EXIT_CONNECTION_MODE);
			mHandler.sendEmptyMessage(MSG_EXIT_CONNECTION_MODE);	
		}

	}
	public static void enterConnectionMode () {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_ENTER_CONNECTION_MODE);
			mHandler.sendEmptyMessage(MSG_ENTER_CONNECTION_MODE);	
		}

	}

	public synchronized static void getRelayCommand (int deviceId, int cmd, Object[] obj) {
		if (mHandler != null) {
			byte[] rawdata = null;

			rawdata = RelayDevCommManager.matchRelayCommand (cmd, obj, mProtocolMgr);

			if (rawdata != null) {
				Object[] params = new Object[]{
						Integer.valueOf(deviceId),
						Integer.valueOf(rawdata.length),
						rawdata};
				// Relay commands jump ahead of every queued request instead of waiting behind
				// them.
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RELAY_COMMAND, params));
			
				// A payload-size request follows when a query (MSG_MAX_PAYLOAD_SIZE) is already pending or
				// sMaxPayloadSize is still at or below its initial 16.
				if (mHandler.hasMessages(MSG_MAX_PAYLOAD_SIZE) || sMaxPayloadSize <= 16)
					getDeviceMaxPayloadSize();
			}
		}
	}

	public synchronized static void ping() {
		// Pinging applies only when mHandlerDeviceType is 3. For other types both ping and
		// stopPing do nothing.
		if (mHandlerDeviceType != 3) {
			return;
		}

		if (mHandler != null) {
			mHandler.removeMessages(MSG_PING);
			// Any pending ping is replaced, so calling ping repeatedly leaves a single one queued.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_PING, null));
		}
	}

	public synchronized static void stopPing(){
		if (mHandlerDeviceType != 3) {
			return;
		}

		if (mHandler != null) {
			mHandler.removeMessages(MSG_PING);
		}
	}

	/**
	 * Set ping interval to low frequency when in background
	 */
	public synchronized static void setPingInterval(boolean isBackground) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[setPingInterval] isBackground " + isBackground);
		if (isBackground) {
			// The new interval is stored before ping() re-queues, so the next ping sees it. In the
			// background this is 300000 ms, otherwise 30000 ms.
			INTERVAL = 5 * 60 * 1000; //5 mins
		} else {
			INTERVAL = 30 * 1000; // 30s
		}
		ping();
	}

	public static synchronized void send(byte[] data, int from) {
		if (mHandler != null) {
			// arg2 is 1 here, the same as calling the three-argument overload with fromServer
			// true.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND, from, 1, data));
		}
	}

	public static synchronized void send(byte[] data, int from, boolean fromServer){
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND, from, (fromServer?1:0), data));
		}
	}

	private static void sendReleaseCtrl(){
		try{
			byte[] buf = releaseControl();
			dumpCTProtocolCommandBytes(buf);

			// This writes on the calling thread and blocks for up to 3 s waiting for a reply. A
			// null socket or a failed write ends in the catch and is only printed.
			if (buf != null && buf.length > 0) {
				mSocket.write(buf);
				waitForReply(3000);
			}

		}catch(Throwable e){
			e.printStackTrace();
		}

	}

	/**
	 * Wait for Reply for timeOut. Returns true if reply is received
	 */
	private static boolean waitForReply(int timeOut) {
		int INTERVAL_MS = 10;
		mIsPingTimeOut = false;
		sIsWaitingForReply = true;
		sWaitTimeout = timeOut;

		while (sIsWaitingForReply && sWaitTimeout > 0) {
			sWaitTimeout -= INTERVAL_MS;
			try {
				Thread.sleep(INTERVAL_MS);
			} catch (InterruptedException e) {
				//Interrupted
				break;
			}
		}

		// A timeout raises mPingTimeOutCount and sets mIsPingTimeOut. mIsPingTimeOut is reset at
		// the start of each wait, but the count is never reset here.
		if (sIsWaitingForReply) {
			mPingTimeOutCount++;
			mIsPingTimeOut = true;
			Log.e("SbxAppLogic.SbxSppCommandManager", "[waitForReply] - Timed Out!");
		}

		try {
			Thread.sleep(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		boolean rc = !sIsWaitingForReply;
		// The flag is cleared after the result is taken, so a reply arriving late cannot satisfy
		// the next wait.
		sIsWaitingForReply = false;
		return rc;
	}

	/**
	 * Wait for Acknowledgement for timeOut. Returns true if reply is
	 * received.
	 */
	private static boolean waitForAck(int timeout) {
		int INTERVAL_MS = 10;
		sIsWaitingForAck = true;
		// This shares sWaitTimeout with waitForReply, so the two must not wait at the same time.
		sWaitTimeout = timeout;

		while (sIsWaitingForAck && sWaitTimeout > 0) {
			sWaitTimeout -= INTERVAL_MS;
			try {
				Thread.sleep(INTERVAL_MS);
			} catch (InterruptedException e) {
				//Interrupted
				break;
			}
		}

		if (sIsWaitingForAck) {
			Log.e("SbxAppLogic.SbxSppCommandManager", "[waitForAck] - Timed Out!!");
		}

		boolean rc = !sIsWaitingForAck;
		sIsWaitingForAck = false;
		return rc;
	}

	/**
	 * Uses 1 ms steps and a local counter, so the timeout is roughly in milliseconds and
	 * sWaitTimeout is left untouched.
	 */
	private static boolean waitForAckFast(int timeout) {
		int INTERVAL_MS = 1;
		sIsWaitingForAck = true;

		while (sIsWaitingForAck && timeout > 0) {
			timeout -= INTERVAL_MS;
			try {
				Thread.sleep(INTERVAL_MS);
			} catch (InterruptedException e) {
				//Interrupted
				break;
			}
		}

		if (sIsWaitingForAck) {
			Log.e("SbxAppLogic.SbxSppCommandManager", "[waitForAckFast] - Timed Out!!");
		}

		boolean rc = !sIsWaitingForAck;
		sIsWaitingForAck = false;
		return rc;
	}

	/** Splits a command packet into several multi packets and adds them to a list to be sent
	 * @param data	the data buffer to be read from
	 */
	private static boolean splitCommandIntoMultiPackets(byte[] data) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[splitCommandIntoMultiPackets]");

		multiPktHandlingInProgress = true;
		multiPktTransactionID = 0;
		multiPktPacketID = 0;

		//Split the original data into multi-packets
		int totalNumOfPackets = (data.length + sMaxPayloadSize - 4) / (sMaxPayloadSize - 3);	//Each packet carries up to sMaxPayloadSize - 3 bytes
		int index = 0;

		for (int i = 0; i < totalNumOfPackets; i++) {

			int dataLength = 0;
			boolean isLastPkt = ((i+1) == totalNumOfPackets);

			dataLength = Math.min(data.length - index, sMaxPayloadSize - 3);	//Excluding 3 header bytes

			byte[] dataPkt = new byte[3 + dataLength];

			//Populate the INIT format
			int bit12 = i;
			// Bit 7 marks the last packet and the low seven bits hold its data length. The 7-byte
			// last packet above gets 0x80 | 7 = 0x87 and the header DD 01 87, while the first
			// packet gets DD 00 0D.
			int bit3 = (isLastPkt ? (0x01 << 7) : (0x00 << 7)) | dataLength;

			dataPkt[0] = (byte)0xDD;
			// Byte 1 is read back as two transaction bits over six packet-ID bits. Packet index i
			// is written unshifted, so the transaction bits stay 0 while i is below 64.
			dataPkt[1] = (byte)bit12;
			dataPkt[2] = (byte)bit3;

			//Get the data to add to the new data packet
			for (int bIndex = 0; bIndex < dataLength; bIndex++, index++) {
				dataPkt[bIndex + 3] = data[index];
			}

			multiPktBufListSend[i] = new ByteArrayOutputStream();
			multiPktBufListSend[i].write(dataPkt, 0, dataPkt.length);
		}

		return true;
	}

	public static void recv(byte[] buf, int length) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[recv]");

		byte[] command;

		try {
			int protocolType = Utility.unsigned(buf[0]);

			switch (protocolType) {
			case 90:
			case 91:

				// Type 90 has a 3-byte header with a one-byte length in buf[2]. Type 91 has a
				// 4-byte header with a two-byte length built from buf[2] and buf[3] by formIntLE.
				int payloadLength = Utility.unsigned(buf[2]);
				int headerLength = 3;

				if (protocolType == 91) {
					headerLength++;
					payloadLength = Utility.formIntLE(buf[2], buf[3]);
				}

				// A short frame is passed on with all the received bytes and only a warning. A
				// longer one is cut to header plus payload, so trailing bytes are not decoded.
				if (length < (headerLength + payloadLength) ) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected payload length");
				} else {
					length = headerLength + payloadLength;
				}

				command = new byte[length];

				System.arraycopy(buf, 0, command, 0, length);

				if (mProtocolMgr != null)
					mProtocolMgr.decode(command, command.length);

				break;
			case 221:
				//Get the data from index 1, 2
				int transactionID 	= (Utility.unsigned(buf[1]) >> 6);
				int pktID 			= (Utility.unsigned(buf[1]) & 0x3F);
				boolean isLastPkt	= ((Utility.unsigned(buf[2]) >> 7) > 0 ? true:false);

				payloadLength		= Utility.unsigned(buf[2]) & 0x7F;

				//Only receive in order!
				//Start of a new packet
				if (multiPktHandlingInProgress == false) {
					multiPktHandlingInProgress = true;
					multiPktTransactionID = transactionID;
					multiPktPacketID = pktID;
					multiPktBufRecv.reset();
				}

				// A packet with the wrong transaction or packet ID is logged and dropped without
				// touching the state, so the receiver keeps waiting for the same packet ID.
				if (transactionID != multiPktTransactionID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet transaction id " + transactionID);
				}
				else if (pktID != multiPktPacketID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet packet id " + pktID);
				}
				else if (isLastPkt) {
					multiPktHandlingInProgress = false;
					multiPktPacketID = 0;
					multiPktTransactionID = 0;

					//the data to merge
					byte[] dataMerge = Arrays.copyOfRange(buf, 3, length);
					multiPktBufRecv.write(dataMerge);

					if (mProtocolMgr != null)
						mProtocolMgr.decode(multiPktBufRecv.toByteArray(), multiPktBufRecv.size());

				}

				//Payload length does not match the packet size
				else if ((payloadLength + 3) != length) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Invalid Payload length. Discard multi packet");
					multiPktHandlingInProgress = false;
				}
				else {
					byte[] dataMerge = Arrays.copyOfRange(buf, 3, length);
					multiPktBufRecv.write(dataMerge);

					//Expect the next packet
					multiPktPacketID++;
				}
				break;

			case 222:
				//Get the data from index 1, 2, 3
				transactionID 	= (Utility.unsigned(buf[1]) >> 6);
				pktID 			= (Utility.unsigned(buf[1]) & 0x3F);
				isLastPkt		= ((Utility.unsigned(buf[2]) >> 7) > 0 ? true:false);
				// Byte 3 is the device's status for the acknowledged packet, and only 0 lets the
				// transfer advance.
				int status 		= Utility.unsigned(buf[3]); //0x00 = Success

				if (transactionID != multiPktTransactionID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet transaction id " + transactionID);
				}
				else if (pktID != multiPktPacketID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet packet id " + pktID);
				}
				else if (status != 0) {
					Log.e("SbxAppLogic.SbxSppCommandManager", "ERROR! Failure detected in multi packet data " + status);
				}
				else if (isLastPkt) {
					multiPktHandlingInProgress = false;
					multiPktPacketID = 0;
					multiPktTransactionID = 0;
				}
				else if (multiPktBufListSend == null || multiPktBufListSend[pktID + 1] == null || multiPktBufListSend[pktID + 1].size() == 0) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet data");
				}
				else {
					//Proceed to send the next packet
					multiPktPacketID = pktID + 1;

					Object[] params = new Object[]{
							null
					};
					// MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL is sent with a single null parameter. Any pending MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL is removed
					// first so only one send of the next packet is queued.
					mHandler.removeMessages(MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL);
					mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL, params));
				}
				break;
			default:
				Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Protocol not handled " + protocolType);
				break;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    /*
     * All state is static, so this class tracks one connected device at a time. Most requests are
     * posted to mHandler by message number.
     */
    public static boolean isConnecting() {
        boolean connecting = false;
        // Without a socket, this reports not connecting.
        connecting = mSocket != null ? mSocket.isConnecting() : false;
        return connecting;
    }

    public static void getConnectionMode() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[MSG_GET_CONNECTION_MODE]");
        try {
            if (!mSocket.isConnected()) {
                return;
            }
            byte[] bytes = mProtocolMgr.getConnectionMode();

            dumpCTProtocolCommandBytes(bytes);

            // A null or empty command is never written, and then no reply is awaited.
            if (null != bytes && bytes.length > 0) {
                mSocket.write(bytes);
                // This blocks for up to 3000 in the units waitForReply uses.
                waitForReply(3000);
            }
        } catch (Throwable t) {
            // Any error is printed and the request is dropped. Nothing is rethrown to the caller.
            t.printStackTrace();
        }
    }

    public static void setUpgrade() {
        if (mHandler != null) {
            // Removing first keeps at most one MSG_UPGRADE queued, so repeated calls collapse into
            // one.
            mHandler.removeMessages(MSG_UPGRADE);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPGRADE));
        }
    }

    public static void getSXFIControlCapabilities() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_SXFICONTROL_CAPABILITIES);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SXFICONTROL_CAPABILITIES));
        }
    }
    public static void getSXFIControlMultiModeRREnabled() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_SXFICONTROL_MULTI_MODE_RR_ENABLED);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SXFICONTROL_MULTI_MODE_RR_ENABLED));
        }
    }
    public static void getSXFIControlSupportedModeChannel(ArrayList<String> request) {
        if (mHandler != null) {
            // The argument is wrapped in an Object array, which is the obj the handler receives.
            Object[] params = {request};
            // Only the newest request stays queued, so when calls repeat quickly, the last
            // argument wins.
            mHandler.removeMessages(MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL, params));
        }
    }
    public static void setSXFIControlActiveMultiModeRR(String mode) {
        if (mHandler != null) {
            Object[] params = {mode};
            mHandler.removeMessages(MSG_SET_SXFICONTROL_ACTIVE_MULTI_MODE_RR);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SXFICONTROL_ACTIVE_MULTI_MODE_RR, params));
        }
    }
    public static void getSXFIControlActiveMultiModeRRChannel() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_SXFICONTROL_ACTIVE_MULTI_MODE_RR_CHANNEL);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SXFICONTROL_ACTIVE_MULTI_MODE_RR_CHANNEL));
        }
    }

    private static void initProtocol() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[initProtocol]");
        if (!isValidConnection())
            return;

        // Silent connections skip full setup. Megatron devices still get a battery query on that
        // path.
        if (isConnectionActive() && !mIsConnectSilently) {
            // The setup requests run once per protocol init, but MSG_DEVICE_READY is posted on every
            // active, non-silent call.
            if (!sIsProtocolInit) {
                getDeviceMaxPayloadSize();

                // The further setup requests are sent only for Megatron devices.
                if (DeviceUtils.isMEGATRONBT(mHandlerDeviceName)) {
                    initProtocolMegatron();
                }
                // The flag is set once the requests are issued, not when their replies arrive.
                sIsProtocolInit = true;
            }

            if (mHandler != null) {
                mHandler.removeMessages(MSG_DEVICE_READY);
                mHandler.sendEmptyMessage(MSG_DEVICE_READY);
            }
        } else {
            if (DeviceUtils.isMEGATRONBT(mHandlerDeviceName))
                getBatteryInfo(false);
        }

        // The dirty flag is cleared before MSG_SET_TIME is posted, so one change produces one
        // notification.
        if (mDevice.sIsDeviceDirty) {
            mDevice.sIsDeviceDirty = false;
            if (mHandler != null) {
                mHandler.removeMessages(MSG_SET_TIME);
                mHandler.sendEmptyMessage(MSG_SET_TIME);
            }
        }

        // Re-post a pending MSG_DISCONNECT immediately unless MSG_CONNECT is still queued
        if (mHandler.hasMessages(MSG_DISCONNECT) && !mHandler.hasMessages(MSG_CONNECT)) {
            mHandler.removeMessages(MSG_DISCONNECT);
            mHandler.sendEmptyMessage(MSG_DISCONNECT);
        }

        // The time-out count restarts at zero before the first ping of this connection.
        mPingTimeOutCount = 0;
        ping();
    }

    private static void initProtocolMegatron() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[initProtocolMegatron]");
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_HW_BTN_SUPPORT);
            mHandler.sendEmptyMessage(MSG_GET_HW_BTN_SUPPORT);
        }

        Log.d("SbxAppLogic.SbxSppCommandManager", "getAudioControlInfo");
        getAudioControlInfo();

        Log.d("SbxAppLogic.SbxSppCommandManager", "getVolume VOLUME_HEADPHONE");
        // Type 2 is the same type the headphone branch of audioCtrlWithTypeCallback uses in
        // getVolume.
        getVolume(2, 0);

        getDeviceModeSupport();
        getDeviceMode();
        getDeviceModeAvailability();

        Log.d("SbxAppLogic.SbxSppCommandManager", "getBatteryInfo");
        getBatteryInfo(true);

        Log.d("SbxAppLogic.SbxSppCommandManager", "getDeviceSerialNumber");
        getDeviceSerialNumber(3);

    }

    private static void deviceInfoCallback(int profileId, int numFw) {
        boolean isSupported = isSbxDeviceId(profileId);
        Log.d("SbxAppLogic.SbxSppCommandManager",
                "\n\n\n########################################################\n\n\n");
        Log.d("SbxAppLogic.SbxSppCommandManager", "deviceInfoCallback in thread - " + Thread.currentThread().getId() + ", deviceId - "
                + profileId + ", is sbx - " + isSupported + ", numFw - " + numFw);

        if (mHandler != null) {
            // Any queued MSG_CHECK_DEVICE_INFO_TIMEOUT is dropped once device info arrives.
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
        }

        // The device id and firmware count are recorded even when the profile is not supported.
        // Only the steps under isSupported depend on it.
        setDeviceId(profileId);

        sFirmwareNum = numFw;
        // The array is only reallocated when the device reports at least one firmware. With numFw
        // of zero or less, sFirmwareVersion keeps whatever it held before.
        if(0 < sFirmwareNum) {
            sFirmwareVersion = new String[sFirmwareNum];
        }

        if (isSupported) {
            // Only a TYPE of 99 is replaced with 2. Any other TYPE stays as it is.
            if (mDevice.TYPE == 99) {
                mDevice.TYPE = 2;
            }

            // The id and firmware count are already stored. Only the message posts are skipped
            // when the connection is no longer valid.
            if (!isValidConnection())
                return;
            if (mHandler != null) {
                // MSG_FIRMWARE_INFO goes to the front of the queue, so it is handled before any message
                // already waiting.
                mHandler.sendMessageAtFrontOfQueue(
                        mHandler.obtainMessage(MSG_FIRMWARE_INFO, 0, 0));
            }

            // This is the same re-post rule as in initProtocol: a queued MSG_DISCONNECT is sent again
            // right away, unless MSG_CONNECT is also queued.
            if (mHandler.hasMessages(MSG_DISCONNECT) && !mHandler.hasMessages(MSG_CONNECT)) {
                mHandler.removeMessages(MSG_DISCONNECT);
                mHandler.sendEmptyMessage(MSG_DISCONNECT);
            }
        }
    }

    private static void maxPlsCallback(int maxPls) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "maxPlsCallback in thread - " + Thread.currentThread().getId() + ", maxPls - "
                + maxPls);
        sMaxPayloadSize = maxPls;
        mProtocolMgr.setMaxPayloadSize(sMaxPayloadSize);
        // The payload size is always applied to the protocol manager. It is only written to the
        // cache while caching is not blocked.
        if (!mIsBlockCache)
            BtProtocolCacheUtils.setMaxPayloadSize(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
                    sMaxPayloadSize);
    }

    /**
     * The method is synchronized on the class, so the index and InDb fields of one callback are
     * written as a pair. They are not mixed with a concurrent callback.
     */
    private synchronized static void audioCtrlWithTypeCallback(int audioCtrlType, boolean isDblvel, int audioType, int numOfVolCtrl) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[audioCtrlWithTypeCallback]" + ", speaker level index - " + audioCtrlType + ", is db - " + isDblvel);
        // Callbacks that arrive after the connection stops being valid leave every level field
        // unchanged.
        if (!isValidConnection())
            return;

        if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPEAKER_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Speaker level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSpeakerLevelIndex = audioCtrlType;
            sSpeakerLevelInDb = isDblvel;

            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioCtrlWithTypeCallback] sSpeakerLevelIndex " + sSpeakerLevelIndex);

            Object[] params = {sSpeakerLevelIndex};
            // MSG_GET_AUDIO_LEVEL_RANGE carries only the index, not the InDb flag.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            // The bound is inclusive, so numOfVolCtrl + 1 volume requests go out; for example,
            // numOfVolCtrl = 2 requests indices 0, 1 and 2. A negative count sends none. Every
            // branch below follows the same rule.
            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(1, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Headphone level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sHeadphoneLevelIndex = audioCtrlType;
            sHeadphoneInputLevelInDb = isDblvel;

            Object[] params = {sHeadphoneLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(2, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Mic input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sMicInputLevelIndex = audioCtrlType;
            sMicInputLevelInDb = isDblvel;

            Object[] params = {sMicInputLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(3, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Line Input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sLineInputLevelIndex = audioCtrlType;
            sLineInputLevelInDb = isDblvel;

            Object[] params = {sLineInputLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(4, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.WHAT_U_HEAR_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] WUH REC level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sWhatUHearLevelIndex = audioCtrlType;
            sWhatUHearLevelInDb = isDblvel;

            Object[] params = {sWhatUHearLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(5, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] SPDIF input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSPDIFInputLevelIndex = audioCtrlType;
            sSPDIFInputLevelInDb = isDblvel;

            Object[] params = {sSPDIFInputLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(9, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.AUX_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] AUX Input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sAuxLevelIndex = audioCtrlType;
            sAuxLevelInDb = isDblvel;

            Object[] params = {sAuxLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(10, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SUBWOOFER_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Subwoofer level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSubwooferLevelIndex = audioCtrlType;
            sSubwooferLevelInDb = isDblvel;

            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioCtrlWithTypeCallback] sSubwooferLevelIndex " + sSubwooferLevelIndex);

            Object[] params = {sSubwooferLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(13, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] SPDIF level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSPDIFLevelIndex = audioCtrlType;
            sSPDIFLevelInDb = isDblvel;

            Object[] params = {sSPDIFLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(14, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_MONITORING_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Mic input monitoring level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sMicInputMonitoringLevelIndex = audioCtrlType;
            sMicInputMonitoringLevelInDb = isDblvel;

            Object[] params = {sMicInputMonitoringLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(15, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_MONITORING_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Line Input Monitoring level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sLineInputMonitoringLevelIndex = audioCtrlType;
            sLineInputMonitoringLevelInDb = isDblvel;

            Object[] params = {sLineInputMonitoringLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(16, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_MONITORING_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] SPDIF input monitoring level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSPDIFInputMonitoringLevelIndex = audioCtrlType;
            sSPDIFInputMonitoringLevelInDb = isDblvel;

            Object[] params = {sSPDIFInputMonitoringLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(17, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.CHAT_AUDIO_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Chat Audio level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sChatAudioLevelIndex = audioCtrlType;
            sChatAudioLevelInDb = isDblvel;

            Object[] params = {sChatAudioLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(18, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.GAME_AUDIO_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Game Audio level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sGameAudioLevelIndex = audioCtrlType;
            sGameAudioLevelInDb = isDblvel;

            Object[] params = {sGameAudioLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(19, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.HEADSET_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Headset level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sHeadsetLevelIndex = audioCtrlType;
            sHeadsetLevelInDb = isDblvel;

            Object[] params = {sHeadsetLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_AUDIO_LEVEL_RANGE, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(20, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] AGC_CONTROL");
            // AGC only records its index. It takes no InDb flag, posts no MSG_GET_AUDIO_LEVEL_RANGE and requests
            // no volumes.
            sAGCIndex = audioCtrlType;
        }
    }

    // Holds the audio level settings of the connected device and turns its audio level reports
    // into volume updates for the app.
    // Maps a reported level (dB or discrete) of the given level object to a progress value
    // and passes it to the app together with the output/input type.
    private static void audioLvlCallback(int audioLevelObjID, float vol, int isMute, int total) {
        // In this method isMute carries the discrete level, as the log labels it. vol carries the
        // dB level and is read only for objects flagged as dB. total is forwarded to the app
        // unchanged.
        Log.d("SbxAppLogic.SbxSppCommandManager", "audioLvlCallback" + ",  index - " + audioLevelObjID + ", db - " + vol + ", discrete - " + isMute);

        // Reports that arrive while the connection is not valid are dropped without any callback.
        // This check runs before any dB branch reads mDevice.
        if (!isValidConnection()) {
            return;
        }

        float volLevel ;
        // Speaker
        if (audioLevelObjID == sSpeakerLevelIndex) {
            if(sSpeakerLevelInDb) {
                // The cast truncates the dB value toward zero before conversion, so -12.7 becomes
                // -12 and 3.9 becomes 3.
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPEAKER_PROGRESS_MAPPER);
            } else {
                // On devices other than AVATAR the discrete value reaches the app unscaled, only
                // widened to float.
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    // Only AVATAR devices rescale the discrete value, using this object's discrete
                    // min and max together with the bounds 0 and 100. The int cast drops any
                    // fraction of the result.
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sSpeakerLevelDiscreteMin,
                            sSpeakerLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }

            Log.d("SbxAppLogic.SbxSppCommandManager", "volLevel : " + volLevel);
            // Parameters go in the order type, level, total. The type codes are fixed per object
            // and do not follow branch order: speaker 0, mic input 1, subwoofer 2, headphone 3,
            // line input 4, and so on up to headset 14.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(0).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sHeadphoneLevelIndex) {
            if(sHeadphoneInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.HEADPHONE_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sHeadphoneLevelDiscreteMin,
                            sHeadphoneLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            // Headphone reports use type code 3, although the headphone branch is checked second.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(3).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sMicInputLevelIndex) {
            if(sMicInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.MIC_INPUT_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sMicInputLevelDiscreteMin,
                            sMicInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(1).addParam(volLevel).addParam(total));

        } else if (sLineInputLevelIndex == audioLevelObjID) {
            if(sLineInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.LINE_INPUT_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sLineInputLevelDiscreteMin,
                            sLineInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(4).addParam(volLevel).addParam(total));

        } else if (sWhatUHearLevelIndex == audioLevelObjID) {
            if(sWhatUHearLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.WHAT_U_HEAR_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sWhatUHearLevelDiscreteMin,
                            sWhatUHearLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(5).addParam(volLevel).addParam(total));

        } else if (sSPDIFInputLevelIndex == audioLevelObjID) {
            if(sSPDIFInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPDIF_INPUT_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sSPDIFInputLevelDiscreteMin,
                            sSPDIFInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(6).addParam(volLevel).addParam(total));

        } else if (sAuxLevelIndex == audioLevelObjID) {
            if(sAuxLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.AUX_PROGRESS_MAPPER);
            } else {
                // On AVATAR the discrete aux value is only logged, so it reaches the app unscaled
                // as it does on other devices.
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    //TODO: Support audio level in Discrete value.
                    Log.d("SbxAppLogic.SbxSppCommandManager", "TODO: Support audio level in Discrete value ");
                }
            }
            // Aux reports use type code 7.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(7).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sSubwooferLevelIndex) {
            if(sSubwooferLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SUBWOOFER_PROGRESS_MAPPER);
            } else {
                // Subwoofer discrete values reach the app unscaled on every device, AVATAR
                // included.
                volLevel = isMute;
            }
            // Subwoofer reports use type code 2, although the subwoofer branch is checked eighth.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(2).addParam(volLevel).addParam(total));

        } else if (sSPDIFLevelIndex == audioLevelObjID) {
            if (sSPDIFLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPDIF_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sSPDIFLevelDiscreteMin,
                            sSPDIFLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                new CallbackData().addParam(8).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sMicInputMonitoringLevelIndex) {
            if(sMicInputMonitoringLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sMicInputMonitoringLevelDiscreteMin,
                            sMicInputMonitoringLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(9).addParam(volLevel).addParam(total));

        } else if (sLineInputMonitoringLevelIndex == audioLevelObjID) {
            if(sLineInputMonitoringLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sLineInputLevelDiscreteMin,
                            sLineInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(10).addParam(volLevel).addParam(total));

        } else if (sSPDIFInputMonitoringLevelIndex == audioLevelObjID) {
            if(sSPDIFInputMonitoringLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sSPDIFInputMonitoringLevelDiscreteMin,
                            sSPDIFInputMonitoringLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(11).addParam(volLevel).addParam(total));

        } else if (sChatAudioLevelIndex == audioLevelObjID) {
            if(sChatAudioLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.CHAT_AUDIO_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sChatAudioLevelDiscreteMin,
                            sChatAudioLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(12).addParam(volLevel).addParam(total));

        } else if (sGameAudioLevelIndex == audioLevelObjID) {
            if(sGameAudioLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.GAME_AUDIO_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sGameAudioLevelDiscreteMin,
                            sGameAudioLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(13).addParam(volLevel).addParam(total));

        } else if (sHeadsetLevelIndex == audioLevelObjID) {
            if(sHeadsetLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.HEADSET_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = CtUtilityMath.getValueInRange(isMute,
                            sHeadsetLevelDiscreteMin,
                            sHeadsetLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(14).addParam(volLevel).addParam(total));
        }
    }

    /*
     * Static dispatcher for protocol replies. All state is held in static fields, so every connection
     * shares one set of wait flags and one device reference.
     */
    /* Routes incoming protocol events to the handler of their command ID. */
    private static void handleProtocolEvent(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            if (wrapper.getEvent() == CtProtocolMgrEvents.PROTOCOL_INPUTSTREAM) {
                // Cleared before the command ID is checked. Any incoming reply, including an
                // unknown command or one whose handler throws, ends the wait.
                sIsWaitingForReply = false;

                // Param 0 is unboxed to int. If it is not an Integer, the ClassCastException is
                // caught below and the event is dropped.
                int command = (int) wrapper.getParam(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "command =" + command);

                // Command IDs without a case are logged above and otherwise ignored.
                switch (command) {
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICEINFO]");
                        deviceInformationCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICEINFO_V2]");
                        deviceInformationCallbackV2(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_ACKNOWLEDGE:
                        // Any ack clears the ack wait, whether it reports success or failure.
                        sIsWaitingForAck = false;
                        // For an ack, param 1 is the acknowledged command ID and param 2 the
                        // reason code.
                        int ack_command = (int) wrapper.getParam(1);
                        int ack_reason = (int) wrapper.getParam(2);

                        // The app is told about every ack, with the raw command and reason, before
                        // any per-command handling below.
                        runAppCallback(ConsoleCallbackMethod.onAcknowledgement, new CallbackData()
                                .addParam(ack_command).addParam(ack_reason));

                        // Add-on acks carry the operation in param 4. Reason 1 is a failure for
                        // post and install. Any reason of 128 or more is also treated as a failure
                        // that stops a running install.
                        if (ack_command == CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL) {
                            int ack_operation = (int) wrapper.getParam(4);
                            if (ack_operation == SpeakerAddons.OPERATIONS.POST_SPEAKER_ADDONS_DATA.getValue() && ack_reason == 1) {
                                Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] post addons data - ACK FAIL.");
                            } else if (ack_operation == SpeakerAddons.OPERATIONS.INSTALL_SPEAKER_ADDONS.getValue() && ack_reason == 1) {
                                /* install add ons ack fail */
                                if (sInstallAddOnsRunning) {
                                    // Cleared only while an install is running, so the failure is
                                    // logged once per install.
                                    sInstallAddOnsRunning = false;
                                    Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] install addons - ACK FAIL.");
                                }
                            } else if (ack_reason >= 128) {
                                // Reached for any other add-on operation, or for post/install with
                                // a reason other than 1, when the reason is 128 or more.
                                if (sInstallAddOnsRunning) {
                                    sInstallAddOnsRunning = false;
                                    Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] install addons - ACK FAIL.");
                                }
                            }
                        } else if (ack_command == CtSoundCoreCommands.SOUNDCORE_COMMAND_MEGAPHONECONTROL) {
                            // An ack for 160 is only logged. It is not passed to
                            // megaphoneCtrlCallback, unlike the acks for 152 and 58.
                            Log.d("SbxAppLogic.SbxSppCommandManager", "############################## Tiger Firmware FAIL " + ack_reason);
                        } else if (ack_command == CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE) {
                            // Acks for 152 go to the same handler as incoming 152 data (see case
                            // 152), so the transfer logic sees both acks and replies.
                            processTransferWithResumeSupport(wrapper);
                        } else if (ack_command == CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL) {
                            // LED acks reuse the handler for incoming command 58.
                            ledControlCallback(wrapper);
                        } else if (ack_command == CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL &&
                                ack_reason == 129) {
                            // Set only for the exact pair of command 108 and reason 129. Nothing
                            // in this class clears it again.
                            mDevice.IS_UNSUPPORTED_FILTER = true;
                        }

                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MAXPAYLOAD:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] SOUNDCORE_COMMAND_MAXPAYLOAD.");
                        // Param 1 is unboxed and passed on as the maximum payload value.
                        maxPlsCallback((int) wrapper.getParam(1));
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO]");
                        advancedDeviceFwInfoCallback(wrapper);
                        break;
                    case 82:
                        indicationCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOMUTE:
                        audioMuteCallback(wrapper);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_AUDIOMUTE] audioMuteCallback");
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOLEVEL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_AUDIOLEVEL]");
                        audioLevelCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYLEVEL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_BATTERYLEVEL]");
                        batteryLevelCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_BATTERYSTATUS:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_BATTERYSTATUS]");
                        batteryStatusCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERCONFIGURATION:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SPEAKERCONFIGURATION]");
                        speakerConfigurationCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES]");
                        audioLevelRangeCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION]");
                        audioControlInformationCallback(wrapper);
                        break;
                    case 81:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DATASTORE]");
                        DataStoreCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETPARAM:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETPARAM]");
                        malcolmParamCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE]");
                        modifyMalcolmParamCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_ACTIVEMALCOLMPROFILE:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_ACTIVEMALCOLMPROFILE]");
                        malcolmActiveProfileCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SUBFEATURESUPPORT:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SUBFEATURESUPPORT]");
                        malcolmSubFeatureSupportCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_ADVANCEDSUBFEATURE:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_ADVANCESUBFEATURE]");
                        advancedSubFeatureCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILEASSOCIATION:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLMPROFILEASSOCIATION]");
                        malcolmProfileAssociationCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILEDATA_V2:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLMPROFILEDATA_V2]");
                        malcolmProfileDataV2CallBack(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLM_PROFILE_INFO_V2:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLM_PROFILE_INFO_V2]");
                        malcolmProfileInfoV2CallBack(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_FILETRANSFERTODEVICE:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_FILETRANSFERTODEVICE]");
                        processTransferWithResumeSupport(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL]");
                        audioFilterControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DELAY_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DELAY_CONTROL]");
                        delayControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SPOTIFY_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SPOTIFY_CONTROL]");
                        spotifyControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_KARAOKE_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_KARAOKE_CONTROL]");
                        karaokeControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DOLBY_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DOLBY_CONTROL]");
                        dolbyControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DTS_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DTS_CONTROL]");
                        getDtsDevCommCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL]");
                        getBluetoothHeadphoneControlDevCommCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO:
                        sdcardPlaybackRecordInfoCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETSDCARDMEMORYINFO:
                        sdcardMemoryInfoCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON:
                        hardwareButtonCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL:
                        speakerAddonsCtrlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SPK_CALIBRATION:
                        speakerCalibrationCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_DEVICESTATUS:
                        deviceStatusCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICECALLBACK:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICECALLBACK]");
                        deviceCallbackCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICENAME:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICENAME]");
                        deviceNameCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MSS_MUDEVICEINFO:
                        deviceInfoOfMUCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT:
                        // Command 159 is shared by audio presets and voice preview. The runtime
                        // type of param 1 decides which handler runs, and any other type is
                        // ignored.
                        if (wrapper.getParam(1) instanceof AudioPreset.OPERATIONS) {
                            audioPresetCallback(wrapper);
                        } else if (wrapper.getParam(1) instanceof VoicePreview.OPERATIONS) {
                            voicePreviewCallback(wrapper);
                        }
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MEGAPHONECONTROL:
                        megaphoneCtrlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_CONNECTION_MODE:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_CONNECTION_MODE]");
                        getConnectionModeCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_HEADSET_CONNECTION_INFO:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_HEADSET_CONNECTION_INFO]");
                        getHeadsetConnectionStateCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL]");
                        speakerOutTargetCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL:
                        audioPromptControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_WIFI_SETUP:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_WIFI_SETUP]");
                        wifiSetupCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL:
                        featureControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SXFI_CONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SXFI_CONTROL]");
                        getSXFIControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SPEAKER_PRESET_SELECTION_CTRL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SPEAKER_PRESET_SELECTION_CTRL]");
                        speakerPresetSelectionCtrlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_MALCOLMPROFILENAMEDATA:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLMPROFILENAMEDATA]");
                        malcolmProfileNameData(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_GETRELAYMESSAGEINFORMATION:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETRELAYMESSAGEINFORMATION]");
                        getRelayMessageInfoCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_RELAYMESSAGE:
                        relayMsgCtrlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_RELAYDEVCOMM:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_RELAYDEVCOMM]");
                        getRelayDevCommCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL:
                        deviceModeCtrlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_LEDCONTROL:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "handleProtocolEvent SOUNDCORE_COMMAND_LEDCONTROL , commandID : " + command);
                        ledControlCallback(wrapper);
                        break;
                    case CtSoundCoreCommands.SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE]");
                        selfFirmwareUpdateCallback(wrapper);
                        break;
                }
            } else if (wrapper.getEvent() == CtProtocolMgrEvents.EXTEND_TIMEOUT) {
                Log.d("SbxAppLogic.SbxSppCommandManager", "EXTEND_TIMEOUT!!");
                // Only the timeout value changes here. The reply and ack wait flags stay as they
                // are.
                sWaitTimeout = 8000;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When isValidConnection fails, the event is dropped without updating mDevice or calling the
     * app.
     */
    private static void getConnectionModeCallback(CtProtocolMgrCallbackWrapper wrapper) {
        if (!isValidConnection()) {
            return;
        }

        new Bundle();
        ConnectionModeInfo.OPERATIONS operation = (ConnectionModeInfo.OPERATIONS) wrapper.getParam(1);

        // Switching on a null operation throws NullPointerException. Only GET is acted on; other
        // operations are ignored.
        switch (operation) {
            case GET:
                int enable = (int) wrapper.getParam(2);

                // The flag is true only when the value is exactly 1, while the app receives the
                // raw value. For example, 2 gives false here but 2 in the callback.
                mDevice.CONNECTION_MODE = enable == 1;
                runAppCallback(ConsoleCallbackMethod.onConnectionModeCallback, new CallbackData().addParam(enable));

                break;
        }
    }

    /**
     * When isValidConnection fails, the event is dropped without touching mDevice.HEADSET_STATE.
     */
    private static void getHeadsetConnectionStateCallback(CtProtocolMgrCallbackWrapper wrapper) {
        if (!isValidConnection()) {
            return;
        }

        new Bundle();
        HeadsetConnectionInfo.OPERATIONS operation = (HeadsetConnectionInfo.OPERATIONS) wrapper.getParam(1);

        switch (operation) {
            case HEADSET_CONNECTION_INFO:
                int connectionState = (int) wrapper.getParam(2);
                // Any nonzero state counts as connected. The raw state is forwarded so the app can
                // tell nonzero values apart.
                mDevice.HEADSET_STATE = connectionState != 0;
                runAppCallback(ConsoleCallbackMethod.onHeadsetConnectionStateChanged, new CallbackData().addParam(connectionState));
                break;
            default:
                break;
        }
    }

    /**
     * Param 2 holds the paired-headphone count and is stored in BluetoothHeadphoneManager.
     */
    private static void processNumberBluetoothHeadphonePairedDevice(CtProtocolMgrCallbackWrapper wrapper) {
        int numberOfBluetoothHeadphonePaired = (int) wrapper.getParam(2);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[processNumberBluetoothHeadphonePairedDevice] number of paired device " + numberOfBluetoothHeadphonePaired);
        BluetoothHeadphoneManager.Companion.setNumberOfBluetoothHeadphonePaired((int) wrapper.getParam(2));
    }

    /**
     * Unlike the connection and headset handlers, this one has no isValidConnection check.
     * Unlisted operations are ignored.
     */
    private static void getSXFIControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        SXFIControl.OPERATION operation = (SXFIControl.OPERATION) wrapper.getParam(1);
        switch (operation) {
            case QUERY_CAPABILITIES:
                int votaType = (int) wrapper.getParam(2);
                int lifetimeType = (int) wrapper.getParam(3);
                int mcType = (int) wrapper.getParam(4);
                int sxfiType = (int) wrapper.getParam(5);

                int rrchValue = (int) wrapper.getParam(6);
                int rrSupportedMode = (int) wrapper.getParam(7);
                // Params 2 to 7 are forwarded in the same order. Receivers of
                // onSXFIControlCapabilitiesUpdate depend on that order.
                runAppCallback(ConsoleCallbackMethod.onSXFIControlCapabilitiesUpdate, new CallbackData()
                        .addParam(votaType).addParam(lifetimeType).addParam(mcType).addParam(sxfiType)
                        .addParam(rrchValue).addParam(rrSupportedMode));
                break;
            case GET_MULTI_RR_MODE_ENABLE:
                // The raw list is forwarded as received, with no element type or copy.
                ArrayList mMultiModeRREnableList = (ArrayList) wrapper.getParam(2);
                runAppCallback(ConsoleCallbackMethod.onSXFIControlMultiModeRREnabled, new CallbackData()
                        .addParam(mMultiModeRREnableList));
                break;
            case GET_SUPPORTED_MULTIMODE_RR_CHANNEL:
                int supportedModeChannel = (int) wrapper.getParam(2);
                runAppCallback(ConsoleCallbackMethod.onSXFIControlSupportedModeChannel, new CallbackData()
                        .addParam(supportedModeChannel));
                break;
            case GET_ACTIVE_MULTIMODE_RR_CHANNEL:
                // Param 2 is a String here, not a list.
                String lActiveRRModeList = (String) wrapper.getParam(2);
                runAppCallback(ConsoleCallbackMethod.onSXFIControlActiveMultimodeRRChannel, new CallbackData()
                        .addParam(lActiveRRModeList));
                break;
        }
    }

    /**
     * Param layout: 2 is the paired-device index, 4 the raw Bluetooth address bytes, 5 the name
     * bytes in UTF-8.
     */
    private static void processBluetoothHeadphonePairedDeviceList(CtProtocolMgrCallbackWrapper wrapper) {
        int index = (int) wrapper.getParam(2);
        boolean isConnected = (boolean) wrapper.getParam(3);
        String address = Utils.getBluetoothAddress((byte[]) wrapper.getParam(4));
        Log.d("SbxAppLogic.SbxSppCommandManager", "bluetooth address " + address);

        // Stays empty if decoding throws. UTF-8 is a charset every Java platform must support, so
        // the catch is not expected to run.
        String name = "";
        try {
            name = new String((byte[]) wrapper.getParam(5), "UTF-8");
            CtUtilityLogger.d("SbxAppLogic.SbxSppCommandManager", "CUSTOM name String result : " + name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BluetoothHeadphone bluetoothHeadphone = new BluetoothHeadphone(address, name);
        // The device's own list index is kept on the entry, separate from the address key.
        bluetoothHeadphone.setPDLIndex(index);

        // Entries are keyed by the formatted address string, not by the index.
        BluetoothHeadphoneManager.Companion.addPairedBluetoothHeadphones(address, bluetoothHeadphone);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[processBluetoothHeadphonePairedDeviceList] index " + (int) wrapper.getParam(2)
                + " bluetooth name " + name + " address " + address);
    }

    /*
     * Static dispatcher for protocol-manager callbacks. Results are written into the shared mDevice
     * and then reported to the app through runAppCallback.
     */
    private static void processBluetoothHeadphoneGetInquiry(CtProtocolMgrCallbackWrapper wrapper) {
        byte[] mac_address = (byte[]) wrapper.getParam(2);
        String bt_address = Utils.getBluetoothAddress(mac_address);
        Log.d("SbxAppLogic.SbxSppCommandManager", "bluetooth address " + bt_address);
        byte[] ar = (byte[]) wrapper.getParam(3);
        String devName = "";
        try {
            // The name bytes are decoded as UTF-8. If decoding throws, devName stays empty and the
            // device is still added.
            devName = new String(ar, "UTF-8");
            CtUtilityLogger.d("SbxAppLogic.SbxSppCommandManager",
                    "CUSTOM name String result : " + devName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BluetoothHeadphone btHeadphone = new BluetoothHeadphone(bt_address, devName);
        // Unboxing the path loss throws if the param is missing. The exception reaches the
        // caller's catch, and the update callback is skipped.
        btHeadphone.setPathLoss((int) wrapper.getParam(4));
        BluetoothHeadphoneManager.Companion.addDiscoveredBluetoothHeadphones(bt_address, btHeadphone);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[processBluetoothHeadphoneGetInquiry] bluetooth name "
                + devName + " address " + bt_address);
    }

    private static void processBluetoothHeadphoneGetDeviceStateInfo(CtProtocolMgrCallbackWrapper wrapper) {
        byte[] mac_address = (byte[]) wrapper.getParam(3);
        String bt_address = Utils.getBluetoothAddress(mac_address);
        Log.d("SbxAppLogic.SbxSppCommandManager", "bluetooth address " + bt_address);

        String devName = "";
        byte[] ar = (byte[]) wrapper.getParam(4);
        try {
            devName = new String(ar, "UTF-8");
            CtUtilityLogger.d("SbxAppLogic.SbxSppCommandManager","CUSTOM name String result : " + devName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // In this result param 2 is the state, and the address and name sit at 3 and 4, one slot
        // later than in inquiry results.
        int connectStatus = (int) wrapper.getParam(2);

        BluetoothHeadphoneState currentConnectionState = BluetoothHeadphoneState.Companion.getEnum(connectStatus);

        // Only connecting and connected keep the address and update the paired entry's name and
        // state. Any other state clears the current address to an empty string.
        if (currentConnectionState == BluetoothHeadphoneState.connecting
                || currentConnectionState == BluetoothHeadphoneState.connected) {
            BluetoothHeadphoneManager.Companion.updateCurrentConnectionStatus(currentConnectionState, bt_address);
            BluetoothHeadphoneManager.Companion.changePairedDeviceStateInfo(bt_address, devName, currentConnectionState);
        } else {
            BluetoothHeadphoneManager.Companion.updateCurrentConnectionStatus(currentConnectionState, "");
        }
    }

    private static void processRemoveBluetoothHeadphone(CtProtocolMgrCallbackWrapper wrapper) {
        boolean isSuccess = (boolean) wrapper.getParam(2);
        // A failed removal leaves the paired list unchanged.
        if (isSuccess) {
            int numberOfRemoveDevice = (int) wrapper.getParam(3);
            // 255 clears the whole paired list
            if (numberOfRemoveDevice == 255) {
                BluetoothHeadphoneManager.Companion.clearPairedBluetoothHeadphones();
            } else {
                // Otherwise param 4 carries the single address to remove.
                byte[] mac_address = (byte[]) wrapper.getParam(4);
                String bt_address = Utils.getBluetoothAddress(mac_address);
                BluetoothHeadphoneManager.Companion.clearPairedBluetoothHeadphones(bt_address);
            }
        }
    }

    private static void processAutoReconnectFeature(CtProtocolMgrCallbackWrapper wrapper) {
        int isAutoReconnectFeatureOn = (int) wrapper.getParam(3);
        int currentFeature = (int) wrapper.getParam(2);
        // feature 0 is auto reconnect
        if (currentFeature == 0) {
            Log.d("SbxAppLogic.SbxSppCommandManager",
                    "set bluetooth headphone auto reconnect is on  "
                            + isAutoReconnectFeatureOn);
            // Only the value 1 turns the feature on; any other value turns it off.
            BluetoothHeadphoneManager.Companion.setAutoReconnectOn(isAutoReconnectFeatureOn==1);
        }
    }

    private static void getBluetoothHeadphoneControlDevCommCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            BluetoothHeadphoneControl.OPERATIONS Operation = (BluetoothHeadphoneControl.OPERATIONS) wrapper
                    .getParam(1);

            // A null operation makes this switch throw, which the catch below absorbs.
            switch (Operation) {
                case GET_NUMBER_OF_PAIRED_DEVICE:
                    processNumberBluetoothHeadphonePairedDevice(wrapper);
                    break;
                case GET_PAIRED_DEVICE_LIST:
                    processBluetoothHeadphonePairedDeviceList(wrapper);
                    break;
                case SET_CONNECTION_ACTION: {
                    processBluetoothHeadphoneSetConnection(wrapper);
                    break;
                }
                case GET_INQUIRY_MODE: {
                    processBluetoothHeadphoneGetInquiry(wrapper);
                    break;
                }
                case GET_DEVICE_STATE_INFO: {
                    processBluetoothHeadphoneGetDeviceStateInfo(wrapper);
                    break;
                }
                case CLEAR_PAIRED_DEVICE_LIST: {
                    processRemoveBluetoothHeadphone(wrapper);
                    break;
                }
                case GET_FEATURE: {
                    processAutoReconnectFeature(wrapper);
                    break;
                }
                default:
                    break;
            }
            // Listeners are notified after every operation, including ones with no handler. If a
            // handler throws, the catch skips this notification.
            runAppCallback(ConsoleCallbackMethod.onUpdateBluetoothHeadphone, new CallbackData().addParam(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void audioFilterControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback]");
            AudioFilterControl.OPERATIONS Operation = (AudioFilterControl.OPERATIONS) wrapper.getParam(1);

            switch (Operation) {
                case GET_AUDIO_FILTER_SUPPORT: {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] GET_AUDIO_FILTER_SUPPORT");
                    int nNumFilters = (int) wrapper.getParam(2);
                    int[] filters = (int[]) wrapper.getParam(3);
                    if (mDevice != null) {
                        // The list is replaced, not merged. IS_UNSUPPORTED_FILTER is only ever
                        // cleared here, when at least one filter is reported; a count of zero
                        // leaves it as it was. filters must hold at least nNumFilters entries, or
                        // the index error is caught below.
                        mDevice.FILTER_SUPPORT_LIST.clear();
                        if(nNumFilters > 0) {
                            mDevice.IS_UNSUPPORTED_FILTER = false;
                        }
                        for (int i = 0; i < nNumFilters; i++) {
                            mDevice.FILTER_SUPPORT_LIST.add(i, filters[i]);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.FILTER_SUPPORT_LIST = " + mDevice.FILTER_SUPPORT_LIST);
                    }
                    break;
                }
                case GET_AUDIO_FILTER:
                {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] GET_AUDIO_FILTER");
                    int filterID = (int) wrapper.getParam(2);
                    mDevice.FILTER_ID = filterID;
                    break;
                }
                case SET_AUDIO_FILTER: {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] SET_AUDIO_FILTER");
                    break;
                }
                default: {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] - Unknown Operation in callback: " + Operation.name());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void speakerAddonsCtrlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback]");
        // Nothing is stored or reported unless the connection is valid. This method has no catch,
        // so a bad cast here reaches the caller.
        if (!isValidConnection()) return;

        new Bundle();
        SpeakerAddons.OPERATIONS operation = (SpeakerAddons.OPERATIONS) wrapper.getParam(1);

        switch (operation) {
            case GET_SPEAKER_ADDONS_LIST: {
                ArrayList<SpeakerAddons> addonList = (ArrayList<SpeakerAddons>) wrapper.getParam(2);
                // The list is cleared and refilled under its own lock, so other code locking it
                // never sees a half-built list. Null entries from the protocol are dropped.
                synchronized (mDevice.SPEAKER_ADDONS_LIST) {
                    mDevice.SPEAKER_ADDONS_LIST.clear();
                    for (int i = 0; i < addonList.size(); i++) {
                        SpeakerAddons item = addonList.get(i);
                        if (item != null) {
                            mDevice.SPEAKER_ADDONS_LIST.add(item);
                        }
                    }
                }
                // The first callback parameter tells listeners what changed: 0 for the list, 1
                // manifest, 2 packed file, 3 memory info, 4 active ID, 5 status mask, and 6 to 8
                // for install errors.
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(0).addParam(0).addParam(0).addParam(null));
                break;
            }
            case GET_SPEAKER_ADDONS: {
                SpeakerAddons.TYPES type = (SpeakerAddons.TYPES) wrapper.getParam(2);
                SpeakerAddons speakerAddon = (SpeakerAddons) wrapper.getParam(3);
                synchronized (mDevice.SPEAKER_ADDONS_LIST) {
                    for (int i = 0; i < mDevice.SPEAKER_ADDONS_LIST.size(); i++) {
                        SpeakerAddons addon = mDevice.SPEAKER_ADDONS_LIST.get(i);
                        if (addon != null) {
                            // Only the first entry with a matching ID is updated, because the
                            // break below ends the scan. With no match, or a type other than
                            // MANIFEST or PACKED_FILE, no update is sent.
                            if (addon.mID == speakerAddon.mID) {
                                if (type == SpeakerAddons.TYPES.MANIFEST) {
                                    addon.mManifest = speakerAddon.mManifest;
                                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(1).addParam(0).addParam(0).addParam(null));
                                } else if (type == SpeakerAddons.TYPES.PACKED_FILE) {
                                    // A packed-file result also carries a manifest, so both fields
                                    // are refreshed together.
                                    addon.mPackedFile = speakerAddon.mPackedFile;
                                    addon.mManifest = speakerAddon.mManifest;
                                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(2).addParam(0).addParam(0).addParam(null));
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case INSTALL_SPEAKER_ADDONS: {
                // The pending acknowledgement is cleared on every install result, whatever the
                // code, before any update is sent.
                sIsWaitingForAck = false;
                int err_code = (int) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] INSTALL_SPEAKER_ADDONS status - " + String.format("0x%02X", err_code));
                // translate error code to update listener
                if (err_code == 154 ||
                        err_code == 157){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(6).addParam(err_code).addParam(0).addParam(null));
                } else if (err_code == 155 ||
                        err_code == 156 ||
                        err_code == 148){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(7).addParam(err_code).addParam(0).addParam(null));
                } else if (err_code == 149 ||
                        err_code == 150){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(8).addParam(err_code).addParam(0).addParam(null));
                } else if (err_code > 0x90){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(8).addParam(err_code).addParam(0).addParam(null));
                }
                break;
            }
            case GET_SPEAKER_ADDONS_MEM_INFO: {
                int total = (int) wrapper.getParam(2);
                int used = (int) wrapper.getParam(3);
                mDevice.SPEAKER_ADDONS_SPACE_TOTAL = total;
                mDevice.SPEAKER_ADDONS_SPACE_USED = used;
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(3).addParam(total).addParam(used).addParam(null));
                break;
            }
            case POST_SPEAKER_ADDONS_DATA: {
                int total_size = (int) wrapper.getParam(2);
                int offset = (int) wrapper.getParam(3);
                int packet_size = (int) wrapper.getParam(4);
                int crc_32 = (int) wrapper.getParam(5);
                byte[] data = (byte[]) wrapper.getParam(6);
                // Each data chunk is forwarded unchanged with its total size, offset, chunk size
                // and CRC-32.
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddonsPostData, new CallbackData().addParam(total_size).addParam(offset).addParam(packet_size).addParam(crc_32).addParam(data));
                break;
            }
            case GET_ACTIVE_SPEAKER_ADDONS: {
                int addon_id = (int) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] active addon id - " + addon_id);
                mDevice.SPEAKER_ADDONS_ACTIVE_ID = addon_id;
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(4).addParam(addon_id).addParam(0).addParam(null));
                break;
            }
            case GET_SPEAKER_ADDONS_STATUS: {
                int addons_status_mask = (int) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] active addon statusMask - " + addons_status_mask);
                mDevice.SPEAKER_ADDONS_STATUS_MASK = addons_status_mask;
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(5).addParam(addons_status_mask).addParam(0).addParam(null));
                break;
            }
            default: {
                Log.e("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] - Unknown Speaker Addons Operation in callback: " + operation.name());
                break;
            }
        }
    }

    /*
     * All state is static, so these fields describe one connected device at a time, shared by every
     * callback that passes through this class.
     */
    /**
     * Handles device mode callbacks, which update the active device mode, the supported and
     * swappable mode lists, the custom names and the availability flags of the connected device.
     */
    private static void deviceModeCtrlCallback(CtProtocolMgrCallbackWrapper protocolData) {

        Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback]");

        // Bail out before any mDevice field is touched, so a callback that arrives without a valid
        // connection changes nothing.
        if(!isValidConnection()) {
            return;
        }

        Bundle data = new Bundle();

        DeviceMode.OPERATIONS operation = (DeviceMode.OPERATIONS)protocolData.getParam(1);

        switch (operation) {

            case GET_DEVICE_MODE_AVAILABILITY:
            {
                int device = (Integer)protocolData.getParam(2);
                int ninstance = (Integer)protocolData.getParam(3);
                int[] instance = (int[])protocolData.getParam(4);
                int[] availability = (int[])protocolData.getParam(5);

                // The count comes from param 2, not from the array lengths, so instance and
                // availability must each hold at least that many entries. Modes missing from the
                // reply keep whatever flag they had before.
                for(int i=0; i < device; i++)
                {
                    if(instance[i] == DeviceMode.MODES.BLUETOOTH.getValue() )
                    {
                        // Each availability entry is a bit mask with one bit per instance of that
                        // mode, bit 0 being instance 1. Single-instance modes read only bit 0.
                        mDevice.ENABLE_DEVICE_MODE_BLUETOOTH = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.SD_PLAYBACK.getValue() )
                    {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK );
                        // For example, an availability of 0x05 enables SD cards 1 and 3 and
                        // disables 2 and 4.
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK = (availability[i]&0x02) != 0;
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK = (availability[i]&0x04) != 0;
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK = (availability[i]&0x08) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.SD_PLAYBACK_RECORDING.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK = (availability[i]&0x01) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", " ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.AUX_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_AUX_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.HDMI_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK = (availability[i]&0x02) != 0;
                        mDevice.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK = (availability[i]&0x04) != 0;
                        mDevice.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK = (availability[i]&0x08) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.RCA_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_RCA_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK = (availability[i]&0x02) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.OTT_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_OTT_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue() )
                    {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_USB_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_USB_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK );

                        mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK = (availability[i]&0x02) != 0;

                       Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_USB_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_USB_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.WIFI_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_WIFI_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.COMPUTER_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK = (availability[i]&0x01) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.USB_MASS_STORAGE.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_MASS_STORAGE = (availability[i]&0x01) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_MASS_STORAGE : "+ mDevice.ENABLE_DEVICE_MODE_MASS_STORAGE );
                    }

                }
                // Fired once, after every entry has been applied, so listeners never see a
                // half-updated set of flags.
                runAppCallback(ConsoleCallbackMethod.onUpdateDeviceModeAvailability, new CallbackData());

                break;
            }
            case GET_DEVICE_MODE_CUSTOM_NAME:
            {
                int id= (Integer)protocolData.getParam(2);
                int idx= (Integer)protocolData.getParam(7);
                int index= (Integer)protocolData.getParam(3);

                String customname= (String)protocolData.getParam(5);
                int customnameLen= (Integer)protocolData.getParam(4);
                int getID= (Integer)protocolData.getParam(6);

                // Appended on every custom-name reply and never cleared here, so the list keeps
                // growing across repeated queries.
                mDevice.DEVICE_MODE_CUSTOM_NAME.add(customname);
                Log.d("SbxAppLogic.SbxSppCommandManager", "result of Custom Name : " + customname);

                if(mDevice != null) {
                    // Only the modes below have a per-mode name field. Names for any other mode,
                    // and idx values outside the listed cases, are kept only in the list above.
                    if (getID == DeviceMode.MODES.BLUETOOTH.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = customname;
                    } else if (getID == DeviceMode.MODES.SD_PLAYBACK.getValue()) {
                        // idx picks the instance within a multi-instance mode, starting at 0 for
                        // instance 1.
                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK = customname;
                                break;
                            case 2:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK = customname;
                                break;
                            case 3:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK = customname;
                                break;
                        }
                    } else if (getID == DeviceMode.MODES.AUX_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.HDMI_PLAYBACK.getValue()) {
                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = customname;
                                break;
                            case 2:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = customname;
                                break;
                            case 3:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = customname;
                                break;
                        }
                    } else if (getID == DeviceMode.MODES.RCA_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue()) {

                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = customname;
                                break;
                        }

                    } else if (getID == DeviceMode.MODES.OTT_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue()) {
                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK = customname;
                                break;
                        }
                    } else if (getID == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.WIFI_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = customname;
                    }
                }

                // getID and idx are passed along so the listener can tell which name slot changed.
                runAppCallback(ConsoleCallbackMethod.onUpdateDeviceModeCustomName,new CallbackData()
                        .addParam(getID)
                        .addParam(idx));
            }
            break;
            case GET_DEVICE_MODE_CUSTOM_NAME_SUPPORT:
            {
                boolean[] getBool = (boolean[])protocolData.getParam(2);
                int customNamelength= (Integer)protocolData.getParam(3);
                int id= (Integer)protocolData.getParam(4);
                int idx= (Integer)protocolData.getParam(5);
                int index= (Integer)protocolData.getParam(6);

                // These three lists are appended together, one entry each per reply, so position i
                // in each refers to the same reply. getBool must hold at least two entries: [0]
                // for get support and [1] for set support. No app callback is raised for this
                // operation.
                mDevice.DEVICE_MODE_GET_CUSTOM_SUPPORT.add(getBool[0]);
                mDevice.DEVICE_MODE_SET_CUSTOM_SUPPORT.add(getBool[1]);
                mDevice.DEVICE_MODE_CUSTOM_LENGTH.add(customNamelength);
                Log.d("SbxAppLogic.SbxSppCommandManager", "customNamelength : " + customNamelength);
                break;
            }
            case GET_DEVICE_MODE:
            {
                DeviceMode.MODES activeDeviceMode = (DeviceMode.MODES)protocolData.getParam(2);

                int mask = (Integer)protocolData.getParam(3);

                int idx = (Integer)protocolData.getParam(4);

                Log.d("SbxAppLogic.SbxSppCommandManager", " activeDeviceMode "+ activeDeviceMode + " index : " + idx);

                // ACTIVE_DEVICE_MODE receives the fixed codes assigned here rather than the mode's
                // own value. Anything unlisted falls to the default and gets the same code as
                // WIFI_PLAYBACK.
                switch (activeDeviceMode){
                    case BLUETOOTH:
                        mDevice.ACTIVE_DEVICE_MODE = 0;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX = idx;
                        break;
                    case SD_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 1;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case OPTICAL_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 25;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case AUX_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 3;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case RCA_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 24;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case OTT_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 26;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case SD_PLAYBACK_RECORDING:
                        mDevice.ACTIVE_DEVICE_MODE = 10;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case HDMI_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 23;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case USB_FLASH_DRIVE_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 2;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case HDMI_ARC_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 27;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case WIFI_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 28;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case USB_MASS_STORAGE:
                        mDevice.ACTIVE_DEVICE_MODE = 29;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case COMPUTER_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 5;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    default:
                        mDevice.ACTIVE_DEVICE_MODE = 28;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                }

                mDevice.DEVICE_MODE_LIST_MASK = mask;
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback] active device mode - " + activeDeviceMode);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback] device mode list mask - " + mask);
                Log.d("SbxAppLogic.SbxSppCommandManager","HmDevice.ACTIVE_DEVICE_MODE "+mDevice.ACTIVE_DEVICE_MODE + " mDevice.ACTIVE_DEVICE_MODE_INDEX " + mDevice.ACTIVE_DEVICE_MODE_INDEX );
                try
                {
                    // The comparison with mLastDeviceMode has to run before the finally block
                    // overwrites it. Otherwise leaving OTT playback would never be detected.
                    if(DeviceUtils.isAVATAR(mHandlerDeviceName)&& (activeDeviceMode == DeviceMode.MODES.OTT_PLAYBACK || mLastDeviceMode == DeviceMode.MODES.OTT_PLAYBACK.getValue()) )
                    {
                        Log.d("SbxAppLogic.SbxSppCommandManager","active Mode " + activeDeviceMode + " mLastDeviceMode " + mLastDeviceMode);
                        if(mHandler != null)
                        {
                            // restart the ping after entering or leaving OTT playback
                            mHandler.removeMessages(MSG_PING);
                            mHandler.sendEmptyMessageDelayed(MSG_PING,5000L);
                            mPingTimeOutCount = 0;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    // This runs in finally, so the last mode is recorded even if the check above
                    // throws.
                    mLastDeviceMode = activeDeviceMode.getValue();
                }

                // Set after the first GET_DEVICE_MODE reply and never cleared in this method.
                sIsGetDeviceMode = true;

                runAppCallback(ConsoleCallbackMethod.onUpdateDeviceMode,new CallbackData()
                        .addParam(activeDeviceMode)
                        .addParam(mask));
                break;
            }
            case GET_DEVICE_MODE_SUPPORT: {
                int ndevice = (Integer) protocolData.getParam(2);
                int[] device = (int[]) protocolData.getParam(3);
                int[] nOutput = (int[]) protocolData.getParam(4);
                int[] nInput = (int[]) protocolData.getParam(5);

                // Both lists and both counters are reset before rebuilding, so a repeated support
                // reply replaces the previous lists instead of appending to them.
                mDevice.SWAPABLE_DEVICE_MODE_LIST.clear();
                mDevice.SUPPORTED_DEVICE_MODE_LIST.clear();
                mDevice.SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE = 0;
                mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE = 0;
                // The loop is bounded by device.length, not by ndevice, so nInput needs at least
                // as many entries as device.
                for (int i = 0; i < device.length; i++) {

                    if (device[i] == DeviceMode.MODES.SD_PLAYBACK.getValue()) {
                        // SD and USB instances go into both the swappable and the supported list.
                        // Every other mode goes only into the supported list. Labels are 1-based:
                        // for example, nInput[i] = 2 yields card_sdcard_1 and card_sdcard_2.
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SWAPABLE_DEVICE_MODE_LIST.add("card_sdcard_" + (sdIdx+1));
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_sdcard_" + (sdIdx+1));
                            mDevice.SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE++;
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SWAPABLE_DEVICE_MODE_LIST.add("card_usb_" + (sdIdx+1));
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_usb_" + (sdIdx+1));
                            mDevice.SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE++;
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.HDMI_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_HDMI_" + (sdIdx+1));
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_OPTICAL_" + (sdIdx+1));
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.AUX_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_AUX_" + (sdIdx+1));
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.RCA_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            // Single-label modes repeat the same label once per instance, so an
                            // nInput of 2 adds card_RCA twice.
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_RCA");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.OTT_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_ANDROID_TV");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.WIFI_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_WIFI_AUDIO");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_HDMI_ARC");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.BLUETOOTH.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_Bluetooth");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.COMPUTER_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_Computer");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.USB_MASS_STORAGE.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_Mass_Storage");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "else ??? ");
                        mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                    }
                }

                for (int i = 0; i < mDevice.SUPPORTED_DEVICE_MODE_LIST.size(); i++) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "device mode list " + mDevice.SUPPORTED_DEVICE_MODE_LIST.get(i));

                }

                for (int i = 0; i < mDevice.SWAPABLE_DEVICE_MODE_LIST.size(); i++) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "swapable device mode list " + mDevice.SWAPABLE_DEVICE_MODE_LIST.get(i));
                }

                // No app callback is raised here. Listeners see the rebuilt lists only through
                // later callbacks.
                break;
            }
            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback] - Unknown Device Mode Operation in callback: "+operation.name());
        }
    }

    /*
     * Device callbacks for SD card playback and recording, audio presets, voice
     * preview, megaphone control and relay messages.
     * Members used here but declared elsewhere in the class:
     *   public static synchronized void runAppCallback(ConsoleCallbackMethod method, CallbackData data)
     *   public static boolean isValidConnection()
     */
    /**
     * Handles SD card playback and recording replies, selected by the operation in parameter 1.
     * Each case stores parameter 2 on mDevice and then asks the app to refresh its view.
     */
    private static void sdcardPlaybackRecordInfoCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[sdcardPlaybackRecordInfoCallback]");
        // Every callback here returns before touching mDevice when the connection is not valid, so
        // replies that arrive late leave the device state unchanged.
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        SDCard.PLAYBACK_RECORD_OPERATIONS operation = ((SDCard.PLAYBACK_RECORD_OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_PLAYBACK_FOLDER_NAME: {

                String param2 = (String) argWrapper.getParam(2);
                mDevice.SDCARD_PLAYBACK_FOLDER_NAME = param2;

                // The folder name is stored as received, even when blank. The flag is set only
                // when the name has visible characters, so "   " is stored but counts as not
                // received.
                sIsGetSDCardPlaybackFolderName = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_PLAYBACK_FILE_INFO: {

                String param2 = (String) argWrapper.getParam(2);
                mDevice.SDCARD_PLAYBACK_FILE_NAME = Utils.formatSDCardPlaybackFileInfo(param2);

                // The flag is tested on the raw reply, not on the formatted name stored above.
                sIsGetSDCardPlaybackFileInfo = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_RECORD_PLAYBACK_FOLDER_NAME: {

                String param2 = (String) argWrapper.getParam(2);
                mDevice.SDCARD_RECORD_PLAYBACK_FOLDER_NAME = param2;

                sIsGetSDCardRecordPlaybackFolderName = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);

                break;
            }

            case GET_RECORD_PLAYBACK_FILE_INFO: {

                String param2 = (String) argWrapper.getParam(2);

                // Slot 0 receives the sub-info and slot 1 the file name. Both slots start as empty
                // strings.
                String[] fileInfo = {"", ""};
                Utils.formatRecordingFileInfo(param2, fileInfo);
                mDevice.SDCARD_RECORD_PLAYBACK_FILE_SUBINFO = fileInfo[0];
                mDevice.SDCARD_RECORD_PLAYBACK_FILE_NAME = fileInfo[1];

                // As with the other info flags, a blank reply leaves this false even though the
                // fields above were overwritten.
                sIsGetSDCardRecordPlaybackFileInfo = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_PLAYBACK_ELAPSE_TIME: {
                // The cast unboxes, so parameter 2 must be a Long here. An Integer would throw
                // ClassCastException.
                long time = (long) argWrapper.getParam(2);
                mDevice.SDCARD_PLAYBACK_ELAPSE_TIME = time;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_RECORD_ELAPSE_TIME: {
                long time = (long) argWrapper.getParam(2);
                mDevice.SDCARD_RECORD_ELAPSE_TIME = time;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_RECORD_REMAINING_TIME: {
                long time = (long) argWrapper.getParam(2);
                mDevice.SDCARD_RECORD_REMAINING_TIME = time;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_PLAYBACK_MODE: {

                SDCard.PLAYBACK_MODES param2 = (SDCard.PLAYBACK_MODES) argWrapper.getParam(2);
                // Device modes map to app values: SHUFFLE is 3 and REPEAT is 2. Any other mode is
                // stored as -1.
                switch (param2) {
                    case SHUFFLE:
                        mDevice.SDCARD_PLAYBACK_MODE = 3;
                        break;
                    case REPEAT:
                        mDevice.SDCARD_PLAYBACK_MODE = 2;
                        break;
                    default:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "sdcardPlaybackRecordInfoCallback() - Unknown Playback Mode in callback: " + param2);
                        mDevice.SDCARD_PLAYBACK_MODE = -1;
                        break;
                }

                // This is set even when the mode was unknown (-1). The flag means that a reply
                // arrived, not that the mode is usable.
                sIsGetSDCardPlaybackMode = true;
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }
            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[sdcardPlaybackRecordInfoCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    /**
     * Parameter 2 is the space used and parameter 3 is the free space, both as long values.
     */
    private static void sdcardMemoryInfoCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[sdcardMemoryInfoCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        SDCard.MEMORY_OPERATIONS operation = ((SDCard.MEMORY_OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_MEMORY_INFO: {
                long param2 = (long) argWrapper.getParam(2);
                long param3 = (long) argWrapper.getParam(3);
                mDevice.SDCARD_MEMORY_SPACE_USED = param2;
                mDevice.SDCARD_MEMORY_SPACE_FREE = param3;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[sdcardMemoryInfoCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void audioPresetCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[audioPresetCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        AudioPreset.OPERATIONS operation = ((AudioPreset.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_ACTIVE_PRESET: {
                AudioPreset.TYPES type = (AudioPreset.TYPES) argWrapper.getParam(2);
                AudioPreset.PRESETS preset = (AudioPreset.PRESETS) argWrapper.getParam(3);

                // Only the two voice effect types update an index and trigger a selection refresh.
                // Other types are only logged.
                switch (type) {

                    case VOICEFX_FOR_RECORDING:
                        mDevice.VOICEFX_INDEX = preset.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSelection, null);
                        break;

                    case VOICEFX_FOR_MEGAPHONE:
                        mDevice.MEGAPHONEFX_INDEX = preset.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSelection, null);
                        break;

                    default:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "[audioPresetCallback] - Unknown Type in callback: " + type.name());
                        break;
                }
                break;
            }

            // This reply is accepted without updating state or logging, unlike unknown operations.
            case GET_SUPPORTED_PRESETS:
                break;

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[audioPresetCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void voicePreviewCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[voicePreviewCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        VoicePreview.OPERATIONS operation = ((VoicePreview.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_VOICE_PREVIEW_ENABLE_STATE: {
                VoicePreview.TYPE type = (VoicePreview.TYPE) argWrapper.getParam(2);
                VoicePreview.STATE state = (VoicePreview.STATE) argWrapper.getParam(3);

                // The preview state is stored by its numeric value. Types other than the two voice
                // effects are logged and trigger no refresh.
                switch (type) {
                    case VOICEFX_FOR_RECORDING:
                        mDevice.VOICEFX_PREVIEW = state.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
                        break;
                    case VOICEFX_FOR_MEGAPHONE:
                        mDevice.MEGAPHONEFX_PREVIEW = state.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
                        break;
                    default:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "[voicePreviewCallback] - Unknown Type in callback: " + type.name());
                        break;
                }
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[voicePreviewCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void megaphoneCtrlCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[megaphoneCtrlCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        Megaphone.OPERATIONS operation = ((Megaphone.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_SHORTCUT_PRESET: {
                AudioPreset.PRESETS preset = (AudioPreset.PRESETS) argWrapper.getParam(2);
                // The shortcut is stored as the preset's numeric value, the same form used for
                // MEGAPHONEFX_INDEX.
                mDevice.MEGAPHONEFX_SHORTCUT_INDEX = preset.getValue();

                runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
                break;
            }

            case QUERY_FIRMWARE_VERSION: {
                int major = (int) argWrapper.getParam(2);
                int minor = (int) argWrapper.getParam(3);
                int revision = (int) argWrapper.getParam(4);
                // The minor number is zero-padded to two digits. For example, major 1, minor 5,
                // revision 3 gives "1.05.3".
                mDevice.MEGAPHONE_FIRMWARE_VERSION = String.format("%d.%02d.%d", major, minor, revision);

                runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[megaphoneCtrlCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void relayMsgCtrlCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[relayMsgCtrlCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        RelayMsg.OPERATIONS operation = ((RelayMsg.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_MEGAPHONE_REVERB_PROFILE: {
                int enable = (int) argWrapper.getParam(2);
                int p1 = (int) argWrapper.getParam(3);
                int p2 = (int) argWrapper.getParam(4);
                int p3 = (int) argWrapper.getParam(5);
                int uuid = (int) argWrapper.getParam(6);

                if(enable >= 0){ // Only update the reverb config if the response is valid.
                    // Any non-zero value counts as enabled, so 2 gives true as well as 1.
                    mDevice.MEGAPHONE_REVERB_ENABLE = (enable == 0) ? false : true;
                    mDevice.MEGAPHONE_REVERB_PARAM1 = p1;
                    mDevice.MEGAPHONE_REVERB_PARAM2 = p2;
                    mDevice.MEGAPHONE_REVERB_PARAM3 = p3;
                    mDevice.MEGAPHONE_BTPROFILE_UUID = uuid;
                }

                // This runs even when the reply was rejected above, so the view redraws with the
                // previous reverb values.
                runAppCallback(ConsoleCallbackMethod.onUpdateSelection, null);
                break;
            }

            case ACKNOWLEDGE: {
                // This only clears the wait flag. No view refresh follows an acknowledgement.
                sIsWaitingForAck = false;
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[relayMsgCtrlCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    /*
     * All state is static, so one device is handled at a time. mDevice must be set before any callback
     * runs, or the field writes throw.
     */
	/**
	 * Stores one calibration reply into the per-channel field selected by channelMask, which is a
	 * channel index from 0 to 9 here. Any other index is ignored without error. Levels pass
	 * through Utils.getReverseSecondComplement into a float. Every non-level operation is treated
	 * as a delay and stored unconverted.
	 */
	private static void storeCalibrationValue(int operation, int channelMask, int value) {
		if (operation == SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue()) {
			float storeValue = Utils.getReverseSecondComplement(value);

			switch (channelMask) {

			case 0:
				mDevice.CALIBRATION_LEVEL_FRONT_LEFT = storeValue;
				break;
			case 1:
				mDevice.CALIBRATION_LEVEL_FRONT_RIGHT = storeValue;
				break;
			case 2:
				mDevice.CALIBRATION_LEVEL_FRONT_CENTER = storeValue;
				break;
			case 3:
				mDevice.CALIBRATION_LEVEL_SUBWOOFER = storeValue;
				break;
			case 4:
				mDevice.CALIBRATION_LEVEL_REAR_LEFT = storeValue;
				break;
			case 5:
				mDevice.CALIBRATION_LEVEL_REAR_RIGHT = storeValue;
				break;
			case 6:
				mDevice.CALIBRATION_LEVEL_SIDE_LEFT = storeValue;
				break;
			case 7:
				mDevice.CALIBRATION_LEVEL_SIDE_RIGHT = storeValue;
				break;
			case 8:
				mDevice.CALIBRATION_LEVEL_TOP_LEFT = storeValue;
				break;
			case 9:
				mDevice.CALIBRATION_LEVEL_TOP_RIGHT = storeValue;
				break;
			}
		} else {
			switch (channelMask) {
			case 0:
				mDevice.CALIBRATION_DELAY_FRONT_LEFT = value;
				break;
			case 1:
				mDevice.CALIBRATION_DELAY_FRONT_RIGHT = value;
				break;
			case 2:
				mDevice.CALIBRATION_DELAY_FRONT_CENTER = value;
				break;
			case 3:
				mDevice.CALIBRATION_DELAY_SUBWOOFER = value;
				Log.d("SbxAppLogic.SbxSppCommandManager", "CALIBRATION_DELAY_SUBWOOFER " + mDevice.CALIBRATION_DELAY_SUBWOOFER);
				break;
			case 4:
				mDevice.CALIBRATION_DELAY_REAR_LEFT = value;
				break;
			case 5:
				mDevice.CALIBRATION_DELAY_REAR_RIGHT = value;
				break;
			case 6:
				mDevice.CALIBRATION_DELAY_SIDE_LEFT = value;
				break;
			case 7:
				mDevice.CALIBRATION_DELAY_SIDE_RIGHT = value;
				break;
			case 8:
				mDevice.CALIBRATION_DELAY_TOP_LEFT = value;
				break;
			case 9:
				mDevice.CALIBRATION_DELAY_TOP_RIGHT = value;
				break;
			}
		}
	}

	private static void speakerCalibrationCallback(CtProtocolMgrCallbackWrapper protocolMgrWrapper) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[" + "speakerCalibrationCallback" + "]");
		int level = 0;
		int delay = 0;
		int channelMask = 0;
		int calibrationMode = 0;
		int numberOfTones = 0;
		int[] toneArray = null;
		int minTemp = 0;
		int maxTemp = 0;
		int stepSize = 0;
		int globalDelay = 0;
		int globalLevel = 0;
		int minInterval = 0;
		int maxInterval = 0;
		int maxDuration = 0;
		int minDuration = 0;

		// Replies that arrive without a valid connection are dropped before any device field is
		// touched.
		if (!isValidConnection()) {
			return;
		}

		Bundle bundle = new Bundle();
		SpeakerCalibration.OPERATIONS operations = (SpeakerCalibration.OPERATIONS) protocolMgrWrapper.getParam(1);

		switch (operations) {
		case GET_LEVEL:
			// Each (Integer) cast unboxes the parameter, so a missing parameter throws
			// NullPointerException instead of defaulting to 0.
			channelMask = (Integer) protocolMgrWrapper.getParam(2);
			level = (Integer) protocolMgrWrapper.getParam(3);
			storeCalibrationValue(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channelMask, level);
			// Only the TOP_RIGHT reply raises CALIBRATION_LEVEL_READY; level replies for other
			// channels store their value but leave the flag unchanged.
			if (channelMask == SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue()) {
				mDevice.CALIBRATION_LEVEL_READY = true;
			}
			Log.d("SbxAppLogic.SbxSppCommandManager", "[" + "SbxAppLogic.SbxSppCommandManager" + "] mDevice.CALIBRATION_LEVEL "
					+ mDevice.CALIBRATION_LEVEL);

			runAppCallback(ConsoleCallbackMethod.onUpdateCalibration,
					new CallbackData().addParam(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue()).addParam(channelMask));
			break;
		case GET_DELAY:
			channelMask = (Integer) protocolMgrWrapper.getParam(2);
			delay = (Integer) protocolMgrWrapper.getParam(3);
			storeCalibrationValue(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channelMask, delay);
			// For delays, only the SUBWOOFER reply raises CALIBRATION_DELAY_READY.
			if (channelMask == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
				mDevice.CALIBRATION_DELAY_READY = true;
			}
			Log.d("SbxAppLogic.SbxSppCommandManager", "delay " + delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[" + "SbxAppLogic.SbxSppCommandManager" + "] mDevice.CALIBRATION_DELAY "
					+ mDevice.CALIBRATION_DELAY);

			runAppCallback(ConsoleCallbackMethod.onUpdateCalibration,
					new CallbackData().addParam(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue()).addParam(channelMask));

			break;
		case GET_MODE:
			calibrationMode = (Integer) protocolMgrWrapper.getParam(2);
			// Mode 2 carries only a channel mask. Every other mode also carries a result in param
			// 4, so in mode 2 CALIBRATION_MODE_FLAG keeps its previous value.
			if (calibrationMode == 2)
				channelMask = (Integer) protocolMgrWrapper.getParam(3);
			else {
				channelMask = (Integer) protocolMgrWrapper.getParam(3);
				int calibrationResult = (Integer) protocolMgrWrapper.getParam(4);
				mDevice.CALIBRATION_MODE_FLAG = calibrationResult;
			}

			runAppCallback(ConsoleCallbackMethod.onUpdateCalibration,
					new CallbackData().addParam(SpeakerCalibration.OPERATIONS.GET_MODE.getValue()).addParam(channelMask));
			break;
		case GET_CALIBRATION_SUPPORT:
			calibrationMode = (Integer) protocolMgrWrapper.getParam(2);

			switch (calibrationMode) {
			case 4: // supported channel mask
				mDevice.CALIBRATION_CHANNEL_SUPPORT = true;
				channelMask = (Integer) protocolMgrWrapper.getParam(3);
				mDevice.CALIBRATION_CHANNEL_MASK = channelMask;
				Log.d("SbxAppLogic.SbxSppCommandManager", "channelMask : " + channelMask);
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						channelMask, "calibrationSupportedMask");
				// The flag is cleared before the follow-up support query is issued, once the
				// channel mask has been stored and cached.
				sQueryChannelMask = false;
				queryCalibrationSupport();
				break;

			case 1: // tones
				numberOfTones = (Integer) protocolMgrWrapper.getParam(3);
				toneArray = (int[]) protocolMgrWrapper.getParam(4);
				// The loop is bounded by the reported count rather than the array length, so a
				// count larger than toneArray throws. Tones are only logged and never stored.
				for (int i = 0; i < numberOfTones; i++) {
					Log.d("SbxAppLogic.SbxSppCommandManager", "tone[" + i + "]:" + toneArray[i]);
				}
				break;
			case 2: // delay range
				mDevice.CALIBRATION_DELAY_SUPPORT = true;
				// Param 3 is the maximum and param 4 the minimum; keep this order when reading the
				// reply.
				maxTemp = (Integer) protocolMgrWrapper.getParam(3);
				minTemp = (Integer) protocolMgrWrapper.getParam(4);
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				int subwooferMask = (Integer) protocolMgrWrapper.getParam(6);
				// globalDelay is read and logged but not stored.
				globalDelay = (Integer) protocolMgrWrapper.getParam(7);
				Log.d("SbxAppLogic.SbxSppCommandManager", "minDelay : " + minTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxDelay : " + maxTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepDelay : " + stepSize);
				Log.d("SbxAppLogic.SbxSppCommandManager", "channelMaskDelay : " + subwooferMask);
				Log.d("SbxAppLogic.SbxSppCommandManager", "globalDelay : " + globalDelay);

				// This reply carries a bit mask, so it is compared with getMask(); the GET_LEVEL
				// and GET_DELAY replies carry a channel index, which is compared with getValue().
				if (subwooferMask == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask()) {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[SUBWOOFER] " + "DELAY " + subwooferMask + " " + "minDelay " + minTemp + " "
							+ "maxDelay " + maxTemp);
					mDevice.CALIBRATION_SUB_MIN_DELAY_SUPPORTED = minTemp;
					mDevice.CALIBRATION_SUB_MAX_DELAY_SUPPORTED = maxTemp;
					// Both branches write the same CALIBRATION_DELAY_STEP_SIZE field and cache
					// key, so the later of the subwoofer and non-subwoofer replies decides the
					// stored step.
					mDevice.CALIBRATION_DELAY_STEP_SIZE = stepSize;
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationSubMinDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationSubMaxDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationDelayStepSize");
				} else {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[NOT SUBWOOFER] " + "DELAY " + subwooferMask + " " + "minDelay " + minTemp + " "
							+ "maxDelay " + maxTemp);
					mDevice.CALIBRATION_MIN_DELAY_SUPPORTED = minTemp;
					mDevice.CALIBRATION_MAX_DELAY_SUPPORTED = maxTemp;
					mDevice.CALIBRATION_DELAY_STEP_SIZE = stepSize;
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationMinDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationMaxDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationDelayStepSize");
				}
				break;
			case 3: // level range
				mDevice.CALIBRATION_LEVEL_SUPPORT = true;
				maxTemp = (Integer) protocolMgrWrapper.getParam(3);
				minTemp = (Integer) protocolMgrWrapper.getParam(4);
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				subwooferMask = (Integer) protocolMgrWrapper.getParam(6);
				globalLevel = (Integer) protocolMgrWrapper.getParam(7);
				Log.d("SbxAppLogic.SbxSppCommandManager", "minLevel : " + minTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxLevel : " + maxTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepLevel : " + stepSize);
				Log.d("SbxAppLogic.SbxSppCommandManager", "channelMaskLevel : " + subwooferMask);
				Log.d("SbxAppLogic.SbxSppCommandManager", "globalLevel : " + globalLevel);
				if (subwooferMask == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask()) {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[SUBWOOFER] " + "LEVEL " + subwooferMask + " " + "minLevel " + minTemp + " "
							+ "maxLevel " + maxTemp);
					// The device fields hold the converted level values, but the cache below
					// receives the raw minTemp, maxTemp and stepSize, so anything reading those
					// cache keys gets the unconverted form.
					mDevice.CALIBRATION_SUB_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(minTemp);
					mDevice.CALIBRATION_SUB_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(maxTemp);
					// As with delay, both branches share CALIBRATION_LEVEL_STEP_SIZE and its cache
					// key, so the last reply received wins.
					mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(stepSize);

					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationsubMinLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationsubMaxLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationLevelStepSize");
				} else {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[NOT SUBWOOFER] " + "LEVEL " + subwooferMask + " " + "minLevel " + minTemp + " "
							+ "maxLevel " + maxTemp);
					mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(minTemp);
					mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(maxTemp);
					mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(stepSize);
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationMinLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationMaxLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationLevelStepSize");
				}
				break;
			case 5: // tone interval range
				mDevice.CALIBRATION_INTERVAL_SUPPORT = true;
				maxInterval = (Integer) protocolMgrWrapper.getParam(3);
				minInterval = (Integer) protocolMgrWrapper.getParam(4);
				// The interval step size is only logged; only the minimum and maximum are kept and
				// cached.
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				mDevice.CALIBRATION_MIN_INTERVAL_SUPPORTED = minInterval;
				mDevice.CALIBRATION_MAX_INTERVAL_SUPPORTED = maxInterval;
				Log.d("SbxAppLogic.SbxSppCommandManager", "minInterval : " + minInterval);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxInterval : " + maxInterval);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepInterval : " + stepSize);
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						minInterval, "calibrationMinToneInterval");
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						maxInterval, "calibrationMaxToneInterval");
				break;
			case 6: // tone duration range
				mDevice.CALIBRATION_DURATION_SUPPORT = true;
				maxDuration = (Integer) protocolMgrWrapper.getParam(3);
				minDuration = (Integer) protocolMgrWrapper.getParam(4);
				// As with intervals, the duration step size is logged but not stored.
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				mDevice.CALIBRATION_MIN_DURATION_SUPPORTED = minDuration;
				mDevice.CALIBRATION_MAX_DURATION_SUPPORTED = maxDuration;
				Log.d("SbxAppLogic.SbxSppCommandManager", "minDuration : " + minDuration);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxDuration : " + maxDuration);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepDuration : " + stepSize);
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						minDuration, "calibrationMinToneDuration");
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						maxDuration, "calibrationMaxToneDuration");
				break;
			}
			break;
		default:
			break;
		}
	}

	private static void audioPromptControlCallback(CtProtocolMgrCallbackWrapper protocolMgrWrapper) {
		int setting = 0;
		int numberofMode = 0;
		int[] mode = null;
		AudioPrompt.OPERATIONS operations = (AudioPrompt.OPERATIONS) protocolMgrWrapper.getParam(1);

		switch (operations) {
		case GET_AUDIO_PROMPT:
			setting = (Integer) protocolMgrWrapper.getParam(2);
			Log.d("SbxAppLogic.SbxSppCommandManager", "Voice Prompt : " + setting);
			mDevice.VOICE_PROMPT = setting;
			break;
		case SUPPORT_AUDIO_PROMPT:
			numberofMode = (Integer) protocolMgrWrapper.getParam(2);
			Log.d("SbxAppLogic.SbxSppCommandManager", "no of Voice Prompt Mode : " + numberofMode);
			mode = (int[]) protocolMgrWrapper.getParam(3);

			// The list is replaced on every support reply rather than appended to. It is filled
			// from mode.length, while the stored count comes from param 2, so the two can differ.
			mDevice.VOICE_PROMPT_LIST = new ArrayList<Integer>();
			for (int i = 0; i < mode.length; i++) {
				Log.d("SbxAppLogic.SbxSppCommandManager", "supportedModes  :" + mode[i]);
				mDevice.VOICE_PROMPT_LIST.add(i, mode[i]);
			}
			mDevice.VOICE_PROMPT_MODE_COUNT = numberofMode;
			break;

		default:
			break;
		}
		// onUpdateSettings fires for every audio prompt reply, including unhandled operations.
		// Unlike the calibration path, there is no connection check first.
		runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
	}

    /*
     * All state is static, so this class tracks a single device at a time. Callbacks write into
     * mDevice, and mHandlerDeviceName decides the Avenger handling.
     */
	private static void featureControlCallback(CtProtocolMgrCallbackWrapper callback){
        // Param 1 selects the operation and param 2 carries its value. For GET_FEATURE_CTL, the
        // derived feature flags depend on this ordering.
        FeatureControl.OPERATIONS eOp = (FeatureControl.OPERATIONS)callback.getParam(1);
		switch(eOp){
		case GET_FEATURE_CONTROL_SUPPORT:
			int supportInfo = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_SUPPORTED_MASK = supportInfo;
			break;
		case QUERY_FEATURE_CTL_INFO:
			int queryInfo = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_INFO_MASK = queryInfo;
			Log.d("SbxAppLogic.SbxSppCommandManager", "QUERY_FEATURE_CTL_INFO : ");
			break;
		case GET_FEATURE_CTL:
			int featureMask = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_ENABLE_MASK = featureMask;
			
			// A negative mask, meaning bit 31 is set, skips this block. The derived flags then
			// keep whatever values they held before.
			if (mDevice.FEATURE_CTRL_ENABLE_MASK	>= 0) {
				mDevice.DIRECT_MODE		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.DIRECT_MODE_SUPPORT.getValue());
				mDevice.HEADPHONE_HIGH_GAIN		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.HEADPHONE_HIGHGAIN_SUPPORT.getValue());
				mDevice.SAVING_HEADPHONE_HIGH_GAIN = isFeatureControlEnabled(FeatureControl.FEATURE_ID.SAVING_HEADPHONE_HIGH_GAIN_SUPPORT.getValue());	
				mDevice.HEADPHONE_VIRTUALIZATION		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.HEADPHONE_VIRTUALIZATION_SUPPORT.getValue());			
				mDevice.AUDIO_PROMPT		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.AUDIO_PROMPT_SUPPORT.getValue());
				mDevice.ENABLE_UAC2		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.ENABLE_UAC2_SUPPORT.getValue());	
				mDevice.STEREO_MIC_MODE		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.STEREO_MIC_SUPPORT.getValue());				
				Log.d("SbxAppLogic.SbxSppCommandManager", 	"mDevice.DIRECT_MODE = " + mDevice.DIRECT_MODE 
						+   ", mDevice.HEADPHONE_HIGH_GAIN = " + mDevice.HEADPHONE_HIGH_GAIN
						+   ", mDevice.SAVING_HEADPHONE_HIGH_GAIN = " + mDevice.SAVING_HEADPHONE_HIGH_GAIN
						+   ", mDevice.HEADPHONE_VIRTUALIZATION = " + mDevice.HEADPHONE_VIRTUALIZATION
						+   ", mDevice.AUDIO_PROMPT = " + mDevice.AUDIO_PROMPT
						+   ", mDevice.STEREO_MIC_MODE = " + mDevice.STEREO_MIC_MODE
						);						
			}

			break;
		case GET_FEATURE_CTL_SET_ONLY:
			int featureSetOnlyMask = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_SET_MASK = featureSetOnlyMask;
			break;
		case GET_FEATURE_CTL_STATUS_ONLY:
			int featureStatusOnlyMask = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_STATUS_MASK = featureStatusOnlyMask;
			break;
		case GET_FEATURE_ADDITIONAL_PARAMETER:
			Log.d("SbxAppLogic.SbxSppCommandManager", "GET_FEATURE_ADDITIONAL_PARAMETER : ");
			int featureBitPos = (int) callback.getParam(2);
			if (featureBitPos == FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue()){
				int featureInfo = (int) callback.getParam(3);
				mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL = featureInfo;
				Log.d("SbxAppLogic.SbxSppCommandManager", "GET_FEATURE_ADDITIONAL_PARAMETER : "
						+ "feature bit pos : " + featureBitPos
						+ " info : " + featureInfo);
			}
			// Avenger devices report their own auto sleep detail
			if (DeviceUtils.isAVENGER(mHandlerDeviceName)) {
				int info = (int) callback.getParam(3);
				mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER = info;
			}
			int featureAutoSleepCountDown = (int) callback.getParam(4);
			// A countdown of -1 leaves the previous timer count unchanged.
			if (featureAutoSleepCountDown != -1) 
				mDevice.FEATURE_CTRL_TIMER_COUNT = featureAutoSleepCountDown;
			break;
		default:
			break;
		}
        // The app is notified after every operation, including unrecognised ones.
        runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
	}

	public static boolean isFeatureControlEnabled(int feature_bit_pos) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "isFeatureControlEnabled");
        // Java uses only the low 5 bits of an int shift count, so positions must be 0 to 31. For
        // example, position 3 tests 0x8, while position 33 would wrap to test bit 1.
        return (((1 << feature_bit_pos) & mDevice.FEATURE_CTRL_ENABLE_MASK) != 0);
	}

	private static void hardwareButtonCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "hardwareButtonCallback");
		// Any exception, including a failed cast of a parameter, abandons the rest of the case. It
		// also skips that case's app callback.
		try {
			HardwareButton.OPERATIONS eOp = (HardwareButton.OPERATIONS) callback.getParam(1);
			Log.d("SbxAppLogic.SbxSppCommandManager","hardwareButtonCallback op =" + eOp.name());   
			switch (eOp) {
			case HW_SUPPORT:
			{
				Log.d("SbxAppLogic.SbxSppCommandManager","[hardwareButtonCallback] HW_SUPPORT");
				int[] hwButtonsList = (int[]) callback.getParam(2);
				int validLength = (int) callback.getParam(3);
				int button = 0;
                boolean multiEnableStateBit = false;
				if(mDevice != null) {
					// The list is cleared before refilling, so it reflects only the latest support
					// report. Only the first validLength entries are used.
					mDevice.BUTTON_SUPPORT_LIST.clear();
					for (int idx = 0; idx < validLength; ++idx) {
						// The low 12 bits carry the button ID and bit 13 flags a button with
						// selectable options. For example, 0x2005 gives button 5 with the flag
						// set, while 0x0005 gives button 5 without it.
						button = (hwButtonsList[idx] & 0xfff);
                        // Check multiple enable bit
                        if( (hwButtonsList[idx] >> 13 & 0x01) != 0) {
                            multiEnableStateBit = true;
                        } else {
                            multiEnableStateBit = false;
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager","extract : " + button + " multiEnableStateBit : "+ multiEnableStateBit);
						mDevice.BUTTON_SUPPORT_LIST.add(button);

                        if(multiEnableStateBit){
                            Log.d("SbxAppLogic.SbxSppCommandManager", "multiEnableStateBit " +multiEnableStateBit);
                            // This request is answered as HW_BTN_SUPPORTED_OPTION, which in turn
                            // requests HW_BTN_GET_ENABLE_STATE_OPTION. Each flagged button
                            // therefore triggers two more round trips.
                            getHardwareButtonSupportedOptions(HardwareButton.OPERATIONS.HW_BTN_SUPPORTED_OPTION.getValue(),button); // extract button
                        }
					}
				}
				Log.d("SbxAppLogic.SbxSppCommandManager","mDevice.BUTTON_SUPPORT_LIST : " + mDevice.BUTTON_SUPPORT_LIST);
				if (mHandler != null) {
					// Removing pending messages first keeps at most one message of each code
					// queued. MSG_GET_HW_BTN_ENABLED is always sent before MSG_GET_HW_BTN.
					mHandler.removeMessages(MSG_GET_HW_BTN_ENABLED);
					mHandler.sendEmptyMessage(MSG_GET_HW_BTN_ENABLED);
				}
				if (mHandler != null) {
					mHandler.removeMessages(MSG_GET_HW_BTN);
					mHandler.sendEmptyMessage(MSG_GET_HW_BTN);
				}
			}
				break;
			case HW_BTN_GET:
				int buttonID = (int) callback.getParam(2);
				Log.d("SbxAppLogic.SbxSppCommandManager","buttonID :" + buttonID);
				// An ID of 65535 means param 3 is the whole state mask as a long. Any other ID
				// means param 3 is that single button's state.
				if (buttonID == 65535) {
					long btnMask = (long)callback.getParam(3);
					mDevice.BUTTON_STATE_MASK = btnMask;
					Log.d("SbxAppLogic.SbxSppCommandManager","btnMask : " + String.format("0x%08X", btnMask));
				} else {
					int buttonState = (int) callback.getParam(3);
                    handleStateForButtonID(buttonID, buttonState);
					Log.d("SbxAppLogic.SbxSppCommandManager","buttonID :" + buttonID + " button state : " + buttonState);
				}
				// The cast keeps only the low 32 bits of the stored long mask.
				runAppCallback(ConsoleCallbackMethod.onUpdateHwButton, new CallbackData().addParam((int)mDevice.BUTTON_STATE_MASK));
				break;
			case HW_BTN_GET_ENABLE_STATE:
				Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_GET_ENABLE_STATE :");
				long buttonMask = (long)callback.getParam(2);
				mDevice.BUTTON_ENABLE_MASK = buttonMask;
				runAppCallback(ConsoleCallbackMethod.onUpdateHwButtonEnable, new CallbackData().addParam((int)mDevice.BUTTON_ENABLE_MASK));
				break;
            case HW_BTN_SET_ENABLE_STATE_OPTION:
                Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_SET_ENABLE_STATE_OPTION :");
                break;
			case HW_BTN_SUPPORTED_OPTION:
				Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_SUPPORTED_OPTION :");
                int btn_multi_option_id = (int)callback.getParam(2);
                int btn_multi_option_min = (int)callback.getParam(3);
                int btn_multi_option_max = (int)callback.getParam(4);
                int[] btn_multi_option = (int[])callback.getParam(5);

                // Only XFI_SUPERWIDE and NIGHT keep their option lists. Other IDs still reach the
                // app callback below.
                if(btn_multi_option_id == HardwareButton.BUTTONS.XFI_SUPERWIDE.getValue()){
                    // The previous options are replaced rather than merged, so a repeated reply
                    // yields no duplicates.
                    mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST.clear();
                    for(int i = 0;i<btn_multi_option.length;i++){
                        mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST.add(btn_multi_option[i]);  
                    }
                    getEnabledStateOptions(HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE_OPTION.getValue(),
                            btn_multi_option_id); 
                    Log.d("SbxAppLogic.SbxSppCommandManager"," mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST " +mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST);
                } else if(btn_multi_option_id == HardwareButton.BUTTONS.NIGHT.getValue()){
                    mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST.clear();
                    for(int i = 0;i<btn_multi_option.length;i++){
                        mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST.add(btn_multi_option[i]);  
                    }
                    getEnabledStateOptions(HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE_OPTION.getValue(),btn_multi_option_id); 
                    Log.d("SbxAppLogic.SbxSppCommandManager"," mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST " +mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST);
                }
                runAppCallback(ConsoleCallbackMethod.onUpdateHWButtonMultiOption
                        , new CallbackData()
                        .addParam(HardwareButton.OPERATIONS.HW_BTN_SUPPORTED_OPTION)
                        .addParam(btn_multi_option_id));
        
				break;
            case HW_BTN_GET_ENABLE_STATE_OPTION:
                Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_GET_ENABLE_STATE_OPTION :");
                int get_btn_id = (int)callback.getParam(2);
                int get_option = (int)callback.getParam(3);

                // IDs other than these two are logged and forwarded but not stored.
                if(get_btn_id == HardwareButton.BUTTONS.XFI_SUPERWIDE.getValue())
                    mDevice.BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION = get_option;
                else if(get_btn_id == HardwareButton.BUTTONS.NIGHT.getValue())
                    mDevice.BUTTON_NIGHT_ACTIVE_OPTION = get_option;

                Log.d("SbxAppLogic.SbxSppCommandManager","get_btn_id : " +get_btn_id + "  get_option : "+ get_option);

                runAppCallback(ConsoleCallbackMethod.onUpdateHWButtonMultiOption
                        , new CallbackData()
                        .addParam(HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE_OPTION)
                        .addParam(get_btn_id));
                break;
			case HW_BTN_SUPPORTED_STATE:
				// Both lists are replaced with new instances holding the same values. Holders of
				// the old lists do not see the update.
				mTeraBassState = new ArrayList<Integer>();
				mDevice.ROAR_LIST = new ArrayList<Integer>();
				Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_SUPPORTED_STATE");
				int[] hwButtonsState = (int[]) callback.getParam(2);
				for(int idx = 0; idx < hwButtonsState.length; ++idx) {
					mTeraBassState.add(hwButtonsState[idx]);
                    mDevice.ROAR_LIST.add(hwButtonsState[idx]);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    private static void handleStateForButtonID(int buttonID, int state) {
        Log.d("SbxAppLogic.SbxSppCommandManager","handleStateForButtonID");
        // Only ROAR stores a state. Every other button ID is ignored.
        switch (HardwareButton.BUTTONS.getEnum(buttonID)) {
        case ROAR:
            mDevice.ROAR= state;
            Log.d("SbxAppLogic.SbxSppCommandManager","mDevice.ROAR " + mDevice.ROAR);
            break;
        default:
            break;
        }
    }
	private static void deviceStatusCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceStatusCallback]");
		// If reading a parameter throws, no device fields change and the subwoofer callback is not
		// sent.
		try {

			int status_mask = (int) callback.getParam(2);
			int noOfPairedSatelite = (int) callback.getParam(3);
			int noOfPairedSubwoofer = (int) callback.getParam(4);
			int stsLinkStatus = (int) callback.getParam(5);
			int currentLinkingMode = (int) callback.getParam(6);
			if (mDevice != null) {
			    mDevice.SUBSET_NO_OF_PAIRED_SATELLITE = noOfPairedSatelite;
			    mDevice.SUBSET_NO_OF_PAIRED_SUBWOOFER = noOfPairedSubwoofer;
			    mDevice.SUBSET_STS_LINK_STATUS = stsLinkStatus;
                mDevice.SUBSET_STATUS_MASK = status_mask;
                mDevice.SUBSET_LINKING_MODE = currentLinkingMode;
			}
			
        	// Any status mask above 3 marks the subwoofer link as off. For example, 4 gives 1,
        	// while 3, 0 or a negative value gives 0.
        	if (((mDevice.SUBSET_STATUS_MASK > 3) ? 1 : 0) == 1) {
		    mDevice.SUBWOOFER_LINK_OFF = 1;
		} else {
		    mDevice.SUBWOOFER_LINK_OFF = 0;
		}
			Log.d("SbxAppLogic.SbxSppCommandManager", "noOfPairedSatelite " + noOfPairedSatelite);
			Log.d("SbxAppLogic.SbxSppCommandManager", "noOfPairedSubwoofer " + noOfPairedSubwoofer);
			Log.d("SbxAppLogic.SbxSppCommandManager", "stsLinkStatus " + stsLinkStatus);
			Log.d("SbxAppLogic.SbxSppCommandManager", "status_mask " + status_mask);
			Log.d("SbxAppLogic.SbxSppCommandManager", "currentLinkingMode " + currentLinkingMode);
			Log.d("SbxAppLogic.SbxSppCommandManager", "SUBWOOFER_LINK_OFF " + mDevice.SUBWOOFER_LINK_OFF);

			runAppCallback(ConsoleCallbackMethod.onUpdateSubwooferSetup, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deviceInfoOfMUCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInfoOfMUCallback]");
		try {

			runAppCallback(ConsoleCallbackMethod.onUpdateSubwooferSetup, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void indicationCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInfoOfMUCallback]");
		try {
			int numberIndication = 0;
			int[] indication_list = null;
			
			if(mDevice != null) {
				numberIndication = (int) callback.getParam(2);
				indication_list = (int[]) callback.getParam(3);
                mDevice.INDICATION_SUPPORTED_COUNT = numberIndication;
				// INDICATION_SUPPORTED is only ever set to true here. A later count of zero does
				// not clear it.
				if (numberIndication > 0) {
					mDevice.INDICATION_SUPPORTED = true;
				}

				mDevice.INDICATION_SUPPORTED_LIST.clear();
				// The list is rebuilt from the array length, not from the reported count. The app
				// callback runs once per entry and not at all for an empty array.
				for (int j = 0; j < indication_list.length; j++) {
					mDevice.INDICATION_SUPPORTED_LIST.add(indication_list[j]);
					Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.INDICATION_SUPPORTED_LIST " + mDevice.INDICATION_SUPPORTED_LIST.get(j));
					runAppCallback(ConsoleCallbackMethod.onUpdateIndicationSupportList, null);
				}
				Log.d("SbxAppLogic.SbxSppCommandManager", " numberIndication : " + numberIndication+ " mDevice.INDICATION_SUPPORTED : " + mDevice.INDICATION_SUPPORTED);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}		

	}

    /*
     * Callback handlers that process device information and audio mute updates
     * reported by the protocol layer.
     */
    /**
     * Param 2 is the control index and param 3 the value; any nonzero value means muted. An
     * exception anywhere is printed and swallowed, and then no update callback is sent.
     */
    private static void audioMuteCallback(CtProtocolMgrCallbackWrapper params) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[audioMuteCallback]");
        try{
        	if (mDevice != null) {

                int index = (int) params.getParam(2);
                int value = (int) params.getParam(3);
                Log.d("SbxAppLogic.SbxSppCommandManager", "index : " + index + " value : " + value);
               
                if (mDevice.AUDIO_CONTROL_INFO_LIST.size() > 0) {

                    // Master mute follows either level index, whether or not a matching list entry
                    // exists. Both indices start at -1.
                    if (index == sSpeakerLevelIndex || index == sHeadphoneLevelIndex) {
                        mDevice.MASTER_MUTE = (value != 0);
                    }

                	// Only the first entry with this index and one of the listed types is updated,
                	// then the loop stops. Entries of other types do not stop it.
                	for (AudioInfoItem mAudioInfoItem : mDevice.AUDIO_CONTROL_INFO_LIST) {	                
                		if (index == mAudioInfoItem.index) {
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPEAKER_LEVEL.getValue()) {
		                    	mDevice.SPEAKER_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
		                    	mDevice.HEADPHONE_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {
		                    	mDevice.MIC_INPUT_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.LINE_INPUT_LEVEL.getValue()) {
		                    	mDevice.LINE_INPUT_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.WHAT_U_HEAR_LEVEL.getValue()) {
		                    	mDevice.WHAT_U_HEAR_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPDIF_INPUT_LEVEL.getValue()) {
		                    	mDevice.SPDIF_INPUT_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPDIF_LEVEL.getValue()) {
		                    	mDevice.SPDIF_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.MIC_INPUT_MONITORING_LEVEL.getValue()) {
		                    	mDevice.MIC_INPUT_MONITORING_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.LINE_INPUT_MONITORING_LEVEL.getValue()) {
		                    	mDevice.LINE_INPUT_MONITORING_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPDIF_INPUT_MONITORING_LEVEL.getValue()) {
		                    	mDevice.SPDIF_INPUT_MONITORING_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.CHAT_AUDIO_LEVEL.getValue()) {
		                    	mDevice.CHAT_AUDIO_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.GAME_AUDIO_LEVEL.getValue()) {
		                    	mDevice.GAME_AUDIO_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.HEADSET_LEVEL.getValue()) {
		                    	mDevice.HEADSET_MUTE = (value != 0);
		                    	break;
		                    }
		                	// A nonzero value sets AGC_DISABLE to true.
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
		                    	mDevice.AGC_DISABLE = (value != 0);
		                    	break;
		                    }
                		}
                	}
                    // onUpdateMuted fires only when the control list is non-empty. onUpdateView
                    // fires whenever mDevice is set.
                    runAppCallback(ConsoleCallbackMethod.onUpdateMuted, new CallbackData().addParam(index));
                }
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Param 1 selects the operation. A null operation makes the switch throw, and the outer catch
     * swallows it.
     */
    private static void deviceInformationCallback(
            CtProtocolMgrCallbackWrapper params) {
        try{
            Log.d("SbxAppLogic.SbxSppCommandManager", "deviceInformationCallback");
            DeviceInfo.OPERATIONS op = (DeviceInfo.OPERATIONS) params
                    .getParam(1);

            switch (op) {
            case GENERAL: {
                byte[] values = (byte[]) params.getParam(2);
                // The index is pre-incremented before each read, so fields start at byte 3:
                // deviceId is bytes 3-4, classBitmask byte 5, numFw byte 6, vendorId bytes 7-8,
                // reserved byte 9. An array shorter than 10 bytes throws, and the outer catch
                // swallows it.
                int idx = 2;

                // Java evaluates arguments left to right, so byte 3 is passed first and byte 4
                // second. Reordering these reads changes the value.
                int deviceId = Utility.formIntLE(values[++idx], values[++idx]);
                int classBitmask = Utility.unsigned(values[++idx]);
                int numFw = Utility.unsigned(values[++idx]);
                int vendorId = Utility.formIntLE(values[++idx], values[++idx]);
                int reserved = Utility.unsigned(values[++idx]);

                deviceInfoCallback(deviceId, numFw);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallback] deviceId " + String.format("0x%04X", deviceId));
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallback] numFw " + numFw);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallback] vendorID " + String.format("0x%04X", vendorId));
            }break;

            case FIRMWARE_VER_STRING: {
                String firmwareString = (String) params.getParam(2);
                
                Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareString " + firmwareString);
                // mDevice is dereferenced without a check in these cases. If it is null, the
                // exception ends the handler and no callback is sent.
                mDevice.FIRMWARE_VERSION_DESC = firmwareString;

            }break;
            case SERIAL_NUMBER_STRING: {
            	String serialNumberString = (String)params.getParam(2);
            	
            	Log.d("SbxAppLogic.SbxSppCommandManager", "serial number String " + serialNumberString);
            	mDevice.SERIAL_NUMBER_STRING = serialNumberString;
            	runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
			}break;
            case FIRMWARE_VER: {
                String firmwareVersion = (String) params.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareVersion " + firmwareVersion);
                int index = (int) params.getParam(3);
                Log.d("SbxAppLogic.SbxSppCommandManager", "############### FW1 " + firmwareVersion);
                Log.d("SbxAppLogic.SbxSppCommandManager", "############### FW1 index " + index);
                
                // On an invalid connection the version is discarded and no firmware callback is
                // sent.
                if(!isValidConnection())
                	return;
			    
                try
                {
	            	// A null array or an index past its end drops this version, but
	            	// onUpdateFirmwareInfo below still fires. A negative index throws, the inner
	            	// catch handles it, and the callback still fires.
	            	if (sFirmwareVersion != null && index < sFirmwareVersion.length) {
	            		sFirmwareVersion[index] = firmwareVersion;
	            	
	                // Slot 0 is the main firmware. Only it sets FIRMWARE_VERSION and
	                // mHandlerDeviceVer, and only it can start initProtocol, at most while
	                // sIsProtocolInit is false.
	                if (index == 0) {
	                    mDevice.FIRMWARE_VERSION = sFirmwareVersion[index];
	                    mHandlerDeviceVer = mDevice.FIRMWARE_VERSION;
		                Log.d("SbxAppLogic.SbxSppCommandManager", "[FIRMWARE_VER] mDevice.FIRMWARE_VERSION " + mDevice.FIRMWARE_VERSION);
		                if (sIsProtocolInit == false)
		                {
	                		initProtocol();
		                    Log.d("SbxAppLogic.SbxSppCommandManager", "initProtocol");
		                }
	                }
	            	if (mIsBlockCache == false) {
			        	// The cache is written for every stored slot, but only when mIsBlockCache
			        	// is false. Before slot 0 has arrived, mHandlerDeviceVer may still be null
			        	// here.
			        	BtProtocolCacheUtils.setFirmwareInfoFormat3(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, index, mDevice.FIRMWARE_VERSION);
	            	}
	            	}
                }
                catch(Exception ex){
                        ex.printStackTrace();        
                }
               
                runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
            }break;
            case SPECIAL_HANDLING_SUB_FW: {
                Log.d("SbxAppLogic.SbxSppCommandManager", "SPECIAL_HANDLING_SUB_FW");
                String fw = (String) params.getParam(2);
                // The target id comes from param 4. Every device with that id in both lists gets
                // the version, not just the first match.
                int targetID = (int) params.getParam(4);
                
                Log.d("SbxAppLogic.SbxSppCommandManager", "targetID " + targetID);
                
                mDevice.SUBWOOFER_FIRMWARE_VERSION = fw;
                Log.d("SbxAppLogic.SbxSppCommandManager", "SPECIAL_HANDLING_SUB_FW " + String.valueOf(targetID));
                Log.d("SbxAppLogic.SbxSppCommandManager", "SubFirmwareVersion " + fw);

                for (int i = 0; i < mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.size(); i++) {
                    if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).id == targetID) {
                    	mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).fwversion = fw;
                    }
                }

                for (int i = 0; i < mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.size(); i++) {
                        if (mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).id == targetID) {
                                mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).fwversion = fw;
                        }
                }
                runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
            }break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Device information callback for the FW2 protocol
    private static void deviceInformationCallbackV2(CtProtocolMgrCallbackWrapper params) {
        
        try{
            
            // In this protocol the fields come as separate params rather than one byte array.
            DeviceInfoV2.OPERATIONS op = (DeviceInfoV2.OPERATIONS) params
                    .getParam(1);

            Log.d("SbxAppLogic.SbxSppCommandManager", "op " + op);
            
            switch (op) {
                case GENERAL: {
                    
                    int deviceId = (int)params.getParam(2);
                    int classBitmask = (int)params.getParam(3);
                    int numFw = (int)params.getParam(4);
                    int vendorId = (int)params.getParam(5);
                    int reserved = (int)params.getParam(6);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] deviceId " + String.format("0x%04X", deviceId)); 
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] numFw " + numFw);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] vendorID " + String.format("0x%04X", vendorId));
                    // A positive count replaces any earlier array, discarding versions already
                    // stored. A count of 0 keeps the previous array.
                    sFirmwareNum = numFw;
                    if(numFw > 0){
                        sFirmwareVersion = new String[numFw];
                    }
                }break;

                case FIRMWARE_VER_STRING: {
                    String firmwareString = (String) params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareString " + firmwareString);
                    mDevice.FIRMWARE_VERSION_DESC = firmwareString;
                    // Both the shared and the _V2 fields are set, so readers of either see the
                    // value.
                    mDevice.FIRMWARE_VERSION_DESC_V2 = firmwareString;
                    
                    // The operation is passed along so listeners can tell which field changed.
                    runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.FIRMWARE_VER_STRING));

                }break;
                case SERIAL_NUMBER_STRING: {
                    String serialNumberString = (String)params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "serial number String " + serialNumberString);
                    mDevice.SERIAL_NUMBER_STRING = serialNumberString;
                    mDevice.SERIAL_NUMBER_STRING_V2 = serialNumberString;
                    runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.SERIAL_NUMBER_STRING));
                    
                }break;
                case FIRMWARE_VER: {
                    String firmwareVersion = (String) params.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareVersion " + firmwareVersion);
                    int index = (int) params.getParam(3);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] FW2 " + firmwareVersion);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] FW2 index " + index);
                    
                    if(!isValidConnection())
                    	return;
                    
                    try
                    {
                        // FIRMWARE_VER can arrive before GENERAL has sized the array. In that case
                        // at least one slot is allocated, so slot 0 can still be stored. With
                        // sFirmwareNum 0 the array has length 1, and a later index 1 is dropped.
                        if(sFirmwareVersion == null) {
                            if(sFirmwareNum <= 0)
                            	sFirmwareNum = 1;
                            sFirmwareVersion = new String[sFirmwareNum];
                        }
                           
                        if (sFirmwareVersion != null && index < sFirmwareVersion.length) {
                            sFirmwareVersion[index] = firmwareVersion;
                                
                        if (index == 0) {
                            mDevice.FIRMWARE_VERSION = sFirmwareVersion[index];
                            mHandlerDeviceVer = mDevice.FIRMWARE_VERSION;
                            mDevice.FIRMWARE_VERSION_V2 = sFirmwareVersion[index];
                            if (mDevice.FIRMWARE_VERSION_V2 != null) {
                            	Character lastC = mDevice.FIRMWARE_VERSION_V2.charAt(mDevice.FIRMWARE_VERSION_V2.length() - 1);
                            	String lastChar = Character.toString(lastC.charValue());
                            	mDevice.IS_NORMAL_VERSION = (lastChar.equals("0"));
                            }
                            
                            //for megatronbt workaround
                            try{
                                // The third dot-separated field is compared as a string, not a
                                // number. For "1.0.190201", "190201" sorts after "190115", so the
                                // workaround is turned off. Only six-digit fields of equal length
                                // order numerically. With fewer than three fields the lookup
                                // throws, and the local catch leaves the flag unchanged. This code
                                // never turns the workaround back on.
                                if (DeviceUtils.isMEGATRONBT(mHandlerDeviceName) && (mHandlerDeviceVer.split("\\.")[2].compareTo("190115") > 0)) {
                                    SbxRemoteManager.ENABLE_MEGATRONBT_PLAY_WORKAROUND = false;
                                    Log.d("SbxAppLogic.SbxSppCommandManager", "ENABLE_MEGATRONBT_PLAY_WORKAROUND disabled");
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                            if (sIsProtocolInit == false)
                            {
                            	initProtocol();
                                Log.d("SbxAppLogic.SbxSppCommandManager", "initProtocol");
                            }
                        }
                        if (mIsBlockCache == false) {
                        	BtProtocolCacheUtils.setFirmwareInfoFormat3(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, index, mDevice.FIRMWARE_VERSION);
                        }
                        }
                        
                    }
                    catch(Exception ex){
                        ex.printStackTrace();        
                    }
                   // This runs after an out-of-range index or a caught exception. It does not run
                   // when the connection check returns early.
                   runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.FIRMWARE_VER));
                }break;
                case PRODUCT_AUTH_ID_STRING: {
                    String productAuthIdString = (String)params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "product auth id " + productAuthIdString);
                    mDevice.PRODUCT_AUTH_ID_V2 = productAuthIdString;
                    runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.PRODUCT_AUTH_ID_STRING));
                }break;
                case DEVICE_CLASS: {
                    int classInfo = (int)params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "device class bitmask " + classInfo);
                    try{
                        mDevice.DEVICE_CLASS_BITMASK = classInfo;
                            
                        // The class list and the SXFI state are rebuilt from scratch on every
                        // report, so stale bits never remain.
                        mDevice.DEVICE_CLASS_LIST.clear();
    
                        mDevice.IS_SXFI_DEVICE = SbxDevice.STATE_IS_SXFI_DEVICE_NO;

                        // Each bit adds one name. For example, 0x14 gives SPEAKER and
                        // SUPER_XFI_DEVICE. Bits above 0x10 are ignored.
                        if((classInfo & 0x01) != 0)
                            mDevice.DEVICE_CLASS_LIST.add("INTERNAL_SOUND_CARD");
                    
                        if((classInfo & 0x02) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("EXTERNAL_SOUND_CARD");
                        
                        if((classInfo & 0x04) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("SPEAKER");
                            
                        if((classInfo & 0x08) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("HEADPHONE");
                            
                        if((classInfo & 0x10) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("SUPER_XFI_DEVICE");
                            
                        // Net effect: IS_SXFI_DEVICE becomes YES exactly when bit 0x10 is set.
                        if(mDevice.DEVICE_CLASS_LIST.size() > 0) {
                            for (int i = 0; i < mDevice.DEVICE_CLASS_LIST.size(); i++) {
                                    String str = mDevice.DEVICE_CLASS_LIST.get(i).toString();
                                    if (!str.equalsIgnoreCase("INTERNAL_SOUND_CARD") && !str.equalsIgnoreCase("EXTERNAL_SOUND_CARD") && !str.equalsIgnoreCase("SPEAKER") && !str.equalsIgnoreCase("HEADPHONE")) {
                                            if (str.equalsIgnoreCase("SUPER_XFI_DEVICE")) {
                                            	mDevice.IS_SXFI_DEVICE = SbxDevice.STATE_IS_SXFI_DEVICE_YES;
                                            }
                                    }
                            }
                        }
                        
                        runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.DEVICE_CLASS));
                    }
                    catch(Exception ex){
                            ex.printStackTrace();        
                    }
                }break;
                // Other operations are ignored without a callback.
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    
        return;
    }

    /*
     * Turns protocol manager replies for speaker output target and Dolby control into fields on the
     * shared SbxDevice, then notifies the app through runAppCallback. Param 1 of each reply is the
     * operation; the payload starts at param 2.
     */
    // speaker output target
    private static void speakerOutTargetCallback(CtProtocolMgrCallbackWrapper tempWrap) {
        try {

            int[] supportedOutputSource = null;
            int outputEnabled = 0;
            int numberSupported = 0;

            SpeakerOutputTarget.OPERATIONS op = (SpeakerOutputTarget.OPERATIONS) tempWrap.getParam(1);
            switch (op) {
                case SET_OUTPUT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] SET_OUTPUT");
                    break;
                case GET_OUTPUT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] GET_OUTPUT");
                    // Stored as a whole mask, not split into per-output flags here.
                    outputEnabled = (int) tempWrap.getParam(2);
                    if (mDevice != null) {
                        // Store the currently active output mask
                        mDevice.ACTIVE_OUTPUT_SOURCE_MASK = outputEnabled;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] ACTIVE_OUTPUT_SOURCE_MASK : " + mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    }
                    break;
                case SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] SUPPORT");

                    // Each array element is compared to a single OUTPUTMASK value below, so an
                    // element holding several bits OR-ed together matches none of them.
                    supportedOutputSource = (int[]) tempWrap.getParam(2);
                    numberSupported = (int) tempWrap.getParam(3);
                    if (mDevice != null) {
                        for (int t = 0; t < numberSupported; t++) {

                        }

                        // This loop runs over the array length, not numberSupported. Elements that
                        // match no known mask are only logged.
                        for (int t = 0; t < supportedOutputSource.length; t++) {
                            Log.d("SbxAppLogic.SbxSppCommandManager", "supportedOutputSource " + supportedOutputSource[t]);
                            // Only POWER_AMP_OUT, RCA_OUT and BT_OUT set a device flag. These
                            // flags are only ever set to true here, so an output that drops out of
                            // a later SUPPORT reply keeps its flag.
                            if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.LINE_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_LINE_OUT ");
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_SPEAKER ");
                                mDevice.ENABLE_OUTPUT_SPEAKER = true;
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.HEADPHONE.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_HEADPHONE ");
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.RCA_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_RCA_OUT ");
                                mDevice.ENABLE_OUTPUT_RCA_OUT = true;
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.BT_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_BT_HEADPHONE ");
                                mDevice.ENABLE_OUTPUT_BT_HEADPHONE = true;
                            }
                        }
                    }
                    break;
                case STATUS_ONLY_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] STATUS_ONLY_SUPPORT");

                    supportedOutputSource = (int[]) tempWrap.getParam(2);
                    numberSupported = (int) tempWrap.getParam(3);
                    if (mDevice != null) {
                        for (int t = 0; t < numberSupported; t++) {

                        }
                    }

                    break;
                default:
                    break;
            }

            // Runs for every operation, even when mDevice is null and nothing was stored.
            runAppCallback(ConsoleCallbackMethod.onUpdateOutputTarget, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // dolby control
    private static void dolbyControlCallback(CtProtocolMgrCallbackWrapper tempWrap) {
        try {

            Integer value = 0;
            Integer resultset = 0;
            int[] resultarr2 = null;

            DolbyControl.OPERATIONS op = (DolbyControl.OPERATIONS) tempWrap.getParam(1);
            switch (op) {
                case SET_DOLBY_SURROUND_UPMIXING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_DOLBY_SURROUND_UPMIXING");
                    break;
                case GET_DOLBY_SURROUND_UPMIXING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DOLBY_SURROUND_UPMIXING");
                    mDevice.DOLBY_SURROUND_UPMIXING_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_UPMIXING_STATE " + mDevice.DOLBY_SURROUND_UPMIXING_STATE);
                    break;
                case SET_SURROUND_VIRTUALIZER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_SURROUND_VIRTUALIZER");
                    break;
                case GET_SURROUND_VIRTUALIZER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_SURROUND_VIRTUALIZER");
                    mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_VIRTUALIZER_STATE " + mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE);
                    break;
                case SET_CONTENT_POSTPROCESSING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_CONTENT_POSTPROCESSING");
                    break;
                case GET_CONTENT_POSTPROCESSING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_CONTENT_POSTPROCESSING");
                    mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_CONTENT_POSTPROCESSING_STATE " + mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE);
                    break;
                case SET_AUDIO_PROCESS_MODE:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_AUDIO_PROCESS_MODE");
                    break;
                case GET_AUDIO_PROCESS_MODE:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_AUDIO_PROCESS_MODE");
                    mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_AUDIO_PROCESSING_MODE_STATE " + mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE);
                    break;
                case SET_DYNAMIC_RANGE_CONTROL:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_DYNAMIC_RANGE_CONTROL");
                    break;
                case GET_DYNAMIC_RANGE_CONTROL:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DYNAMIC_RANGE_CONTROL");
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_STATE " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE);
                    break;
                case SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR");
                    break;
                case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR");
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE);
                    break;
                case SET_LEGACY_DECODING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_LEGACY_DECODING");
                    break;
                case GET_LEGACY_DECODING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_LEGACY_DECODING");
                    mDevice.DOLBY_LEGACY_DECODING_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LEGACY_DECODING_STATE " + mDevice.DOLBY_LEGACY_DECODING_STATE);
                    break;
                case SET_LOUDNESS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_LOUDNESS_MANAGEMENT");
                    break;
                case GET_LOUDNESS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_LOUDNESS_MANAGEMENT");
                    mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LOUDNESS_MANAGEMENT_STATE " + mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE);
                    break;
                case GET_DOLBY_CONTROL_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DOLBY_CONTROL_SUPPORT");
                    // One bit per feature, from bit 0 (upmixing) to bit 9 (bass management). For
                    // example, 0x0B sets upmixing, virtualizer and audio processing mode to true
                    // and the other seven to false. Every flag is rewritten on each reply, so
                    // cleared bits turn support off again.
                    resultset = (Integer) tempWrap.getParam(2);
                    mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT = ((resultset & 0x1) == 0) ? false : true;
                    mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT = ((resultset & 0x2) == 0) ? false : true;
                    mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT = ((resultset & 0x4) == 0) ? false : true;
                    mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT = ((resultset & 0x8) == 0) ? false : true;
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT = ((resultset & 0x10) == 0) ? false : true;
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT = ((resultset & 0x20) == 0) ? false : true;
                    mDevice.DOLBY_LEGACY_DECODING_SUPPORT = ((resultset & 0x40) == 0) ? false : true;
                    mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT = ((resultset & 0x80) == 0) ? false : true;
                    mDevice.DOLBY_HEIGHT_CUE_FILTER_SUPPORT = ((resultset & 0x100) == 0) ? false : true;
                    mDevice.DOLBY_BASS_MANAGEMENT_SUPPORT = ((resultset & 0x200) == 0) ? false : true;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_UPMIXING_SUPPORT " + mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_VIRTUALIZER_SUPPORT " + mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_CONTENT_POSTPROCESSING_SUPPORT " + mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_AUDIO_PROCESSING_MODE_SUPPORT " + mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LEGACY_DECODING_SUPPORT " + mDevice.DOLBY_LEGACY_DECODING_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LOUDNESS_MANAGEMENT_SUPPORT " + mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_HEIGHT_CUE_FILTER_SUPPORT " + mDevice.DOLBY_HEIGHT_CUE_FILTER_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_BASS_MANAGEMENT_SUPPORT " + mDevice.DOLBY_BASS_MANAGEMENT_SUPPORT);
                    // These follow-up requests run only after all support flags above are
                    // assigned, because each request is gated on its flag. Their replies come back
                    // through this same callback under their own GET cases.
                    if (mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_DOLBY_SURROUND_UPMIXING.getValue());
                    }
                    if (mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_SURROUND_VIRTUALIZER.getValue());
                    }
                    if (mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_CONTENT_POSTPROCESSING.getValue());
                    }
                    if (mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT) {
                        // The mode-support request goes out before the current mode is read.
                        getDolby(DolbyControl.OPERATIONS.GET_AUDIO_PROCESS_MODE_SUPPORT.getValue());
                        getDolby(DolbyControl.OPERATIONS.GET_AUDIO_PROCESS_MODE.getValue());
                    }
                    if (mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL.getValue());
                        // The scale factor value is requested whenever dynamic range control is
                        // supported, independent of its own support bit. The scale factor step is
                        // requested separately below.
                        getDolby(DolbyControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue());
                    }
                    if (mDevice.DOLBY_LEGACY_DECODING_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_LEGACY_DECODING.getValue());
                    }
                    if (mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_LOUDNESS_MANAGEMENT.getValue());
                    }
                    // The reply is stored as DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP.
                    if (mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT.getValue());
                    }
                    // special case for DOLBY_ENABLE
                    // check other dolby support
                    boolean tempDolbyCheck = mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT &&
                            mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT &&
                            mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT &&
                            mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT &&
                            mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT &&
                            mDevice.DOLBY_LEGACY_DECODING_SUPPORT &&
                            mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT;
                    // True only when all seven listed features are supported. Height cue filter,
                    // bass management and the scale factor bit play no part in this.
                    mDevice.DOLBY_ENABLE = (tempDolbyCheck) ? true : false;
                    break;
                case SET_BASS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_BASS_MANAGEMENT");
                    break;
                case GET_BASS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_BASS_MANAGEMENT");
                    // The reply is stored as a value, not a state, and has no follow-up request.
                    value = (Integer) tempWrap.getParam(2);
                    mDevice.DOLBY_BASS_MANAGEMENT_VALUE = value;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.DOLBY_BASS_MANAGEMENT_VALUE " + mDevice.DOLBY_BASS_MANAGEMENT_VALUE);
                    break;
                case SET_HEIGHT_CUE_FILTER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_HEIGHT_CUE_FILTER");
                    break;
                case GET_HEIGHT_CUE_FILTER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_HEIGHT_CUE_FILTER");
                    mDevice.DOLBY_HEIGHT_CUE_FILTER_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_HEIGHT_CUE_FILTER_STATE " + mDevice.DOLBY_HEIGHT_CUE_FILTER_STATE);
                    break;
                case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT");
                    resultset = (Integer) tempWrap.getParam(2);
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP = resultset;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP = " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP);
                    break;
                case GET_AUDIO_PROCESS_MODE_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_AUDIO_PROCESS_MODE_SUPPORT");
                    // Param 2 is read, but only the array in param 3 sets the mode flags.
                    resultset = ((Integer) tempWrap.getParam(2)).intValue();
                    resultarr2 = (int[]) tempWrap.getParam(3);
                    // Values other than MOVIE, MUSIC and NIGHT are ignored. The three flags are
                    // only ever set to true here, so a mode missing from a later reply keeps an
                    // earlier true.
                    for (int t = 0; t < resultarr2.length; t++) {
                        if (resultarr2[t] == DolbyControl.DAPMODE.MOVIE.getValue()) {
                            mDevice.DOLBY_MOVIE_SUPPORT = true;
                        } else if (resultarr2[t] == DolbyControl.DAPMODE.MUSIC.getValue()) {
                            mDevice.DOLBY_MUSIC_SUPPORT = true;
                        } else if (resultarr2[t] == DolbyControl.DAPMODE.NIGHT.getValue()) {
                            mDevice.DOLBY_NIGHT_SUPPORT = true;
                        }
                    }
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] DOLBY_MOVIE_SUPPORT " + mDevice.DOLBY_MOVIE_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] DOLBY_MUSIC_SUPPORT " + mDevice.DOLBY_MUSIC_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] DOLBY_NIGHT_SUPPORT " + mDevice.DOLBY_NIGHT_SUPPORT);
                    break;
                default:
                    break;
            }
            // The operation is passed along so the app can tell which setting changed. It also
            // fires for SET acknowledgements and unlisted operations.
            runAppCallback(ConsoleCallbackMethod.onUpdateDolbyControl, new CallbackData().addParam(op));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Static handlers for protocol manager replies. Each one writes the decoded fields into the shared
     * mDevice. If mDevice is null, the first dereference throws inside the try and the handler does
     * nothing but print the trace.
     */
    private static void karaokeControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            // Param 1 always carries the operation. The meaning of params 2 and above depends on
            // which operation it is.
            KaraokeControl.OPERATIONS operation = (KaraokeControl.OPERATIONS) wrapper.getParam(1);

            switch (operation) {
                case GET_KARAOKE_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[karaokeControlCallback] GET_KARAOKE_SUPPORT");
                    // Bit 0 is echo, bit 1 bass, bit 2 treble, bit 3 reverb preset, bit 4 reverb
                    // level and bit 5 pitch shift. For example, 0x0B sets echo, bass and reverb
                    // preset, and clears the other three. A null param fails on unboxing and is
                    // caught below.
                    int value = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_ECHO_LEVEL_SUPPORT = ((value & 0x01) != 0);
                    mDevice.KARAOKE_BASS_LEVEL_SUPPORT = ((value & 0x02) != 0);
                    mDevice.KARAOKE_TREBLE_LEVEL_SUPPORT = ((value & 0x04) != 0);
                    mDevice.KARAOKE_REVERB_PRESET_SUPPORT = ((value & 0x08) != 0);
                    mDevice.KARAOKE_REVERB_LEVEL_SUPPORT = ((value & 0x10) != 0);
                    mDevice.KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT = ((value & 0x20) != 0);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_ECHO_LEVEL_SUPPORT " + mDevice.KARAOKE_ECHO_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_BASS_LEVEL_SUPPORT " + mDevice.KARAOKE_BASS_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_TREBLE_LEVEL_SUPPORT " + mDevice.KARAOKE_TREBLE_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_REVERB_PRESET_SUPPORT " + mDevice.KARAOKE_REVERB_PRESET_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_REVERB_LEVEL_SUPPORT " + mDevice.KARAOKE_REVERB_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT " + mDevice.KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT);
                    break;
                /*** ECHO ***/
                case GET_ECHO_LEVEL:
                    mDevice.KARAOKE_ECHO_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_ECHO_LEVEL " + mDevice.KARAOKE_ECHO_LEVEL);
                    break;
                case GET_ECHO_LEVEL_SUPPORT:
                    // Each *_SUPPORT reply carries format, min, max and step in params 2 to 5, in
                    // that order. The same layout repeats for bass, treble, reverb and pitch.
                    mDevice.KARAOKE_ECHO_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_ECHO_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_ECHO_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_ECHO_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** BASS ***/
                case GET_BASS_LEVEL:
                    mDevice.KARAOKE_BASS_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_BASS_LEVEL " + mDevice.KARAOKE_BASS_LEVEL);
                    break;
                case GET_BASS_LEVEL_SUPPORT:
                    mDevice.KARAOKE_BASS_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_BASS_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_BASS_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_BASS_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** TREBLE ***/
                case GET_TREBLE_LEVEL:
                    mDevice.KARAOKE_TREBLE_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_TREBLE_LEVEL " + mDevice.KARAOKE_TREBLE_LEVEL);
                    break;
                case GET_TREBLE_LEVEL_SUPPORT:
                    mDevice.KARAOKE_TREBLE_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_TREBLE_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_TREBLE_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_TREBLE_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** REVERB ***/
                case GET_REVERB_PRESET:
                    mDevice.KARAOKE_ACTIVE_REVERB_PRESET = (Integer) wrapper.getParam(2);
                    break;
                case GET_REVERB_PRESET_SUPPORT:
                    synchronized (mDevice.KARAOKE_REVERB_PRESET_LIST) {
                        mDevice.KARAOKE_REVERB_PRESET_LIST.clear();
                    }
                    // Only param 4 is read for this operation. If it is null, the length access
                    // throws after the list was already cleared, leaving the list empty.
                    int[] presetlist = (int[]) wrapper.getParam(4);
                    for (int i = 0; i < presetlist.length; i++) {
                        mDevice.KARAOKE_REVERB_PRESET_LIST.add(presetlist[i]);
                    }
                    break;
                case GET_REVERB_LEVEL:
                    mDevice.KARAOKE_REVERB_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_REVERB_LEVEL " + mDevice.KARAOKE_REVERB_LEVEL);
                    break;
                case GET_REVERB_LEVEL_SUPPORT:
                    mDevice.KARAOKE_REVERB_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_REVERB_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_REVERB_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_REVERB_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** PITCH SHIFT ***/
                case GET_PITCH_SHIFT_LEVEL:
                    mDevice.KARAOKE_PITCH_SHIFT_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_PITCH_SHIFT_LEVEL " + mDevice.KARAOKE_PITCH_SHIFT_LEVEL);
                    break;
                case GET_PITCH_SHIFT_LEVEL_SUPPORT:
                    mDevice.KARAOKE_PITCH_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_PITCH_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_PITCH_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_PITCH_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                default:
                    break;
            }
            // The app is notified after every reply, including unhandled operations. This is
            // skipped only when an exception was thrown above.
            runAppCallback(ConsoleCallbackMethod.onUpdateDolbyControl, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delay replies are only logged. Nothing is stored on mDevice, but the app is still notified.
     */
    private static void delayControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            DelayControl.OPERATIONS operation = (DelayControl.OPERATIONS) wrapper.getParam(1);

            switch (operation) {
                case GET_DELAY_RANGE_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "value="
                            + ((Integer) wrapper.getParam(2)).intValue() + " index="
                            + ((Integer) wrapper.getParam(3)).intValue());
                    break;
                case GET_DELAY:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "delayValue="
                            + ((Integer) wrapper.getParam(2)).intValue());
                    break;
                default:
                    break;
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateDelayControl, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void advancedSubFeatureCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            // The mask is stored as received. The app is notified only when the cast and the store
            // succeed.
            int supportMask = (Integer) wrapper.getParam(1);
            mDevice.ADVANCED_SUBFEATURE_SUPPORT_MASK = supportMask;
            Log.d("SbxAppLogic.SbxSppCommandManager", "supportMask " + supportMask);
            runAppCallback(ConsoleCallbackMethod.onAdvanceSubFeatureUpdate, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void malcolmSubFeatureSupportCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            // The param must be a boxed Long. An Integer here throws ClassCastException, so no tag
            // list is built and no parameters are requested.
            long bitmaskMalcolm = (Long) wrapper.getParam(1);
            mDevice.MALCOLM_SUBFEATURE_SUPPORT_BITMASK = bitmaskMalcolm;
            Log.d("SbxAppLogic.SbxSppCommandManager", "bitmaskMalcolm " + bitmaskMalcolm);
            // The list is cleared and rebuilt on every reply, so a bit dropped since the last
            // reply leaves no stale tag. Tags are added from bit 0 upward, which fixes the order
            // of the command IDs built below. Only bits 0 to 22 are mapped, and higher bits are
            // ignored. For example, 0x200041 yields TAG_SURROUND, TAG_GRAPHIC_EQ, TAG_SURROUND_V2.
            mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.clear();
            /// BIT MASK used in MALCOLM
            if ((0x01 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SURROUND");
            if ((0x02 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_CRYSTALIZER");
            if ((0x04 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SVM");
            if ((0x08 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_XBASS");
            if ((0x10 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_BASS_MANAGEMENT");
            if ((0x20 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DIALOG_PLUS");
            if ((0x40 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_GRAPHIC_EQ");
            if ((0x80 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_VOICE_FX");
            if ((0x100 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_MIC_SVM");
            if ((0x200 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_NOISE_CANCELLATION");
            if ((0x400 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_AEC");
            if ((0x800 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_VOICE_FOCUS");
            if ((0x1000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_PROFILE");
            if ((0x2000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DOLBY_DIGITAL_DECODING");
            if ((0x4000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DOLBY_DYNAMIC_RANGE_COMP_CONTROL");
            if ((0x8000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_LINE_NOISE_REDUCTION");
            if ((0x10000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DUAL_MIC_END_FIRING");
            if ((0x20000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SPEAKER_CALIBRATION_SUPPORT");
            if ((0x40000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_MIC_EQ");
            if ((0x80000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_OPTIONAL_SPEAKER_SUPPORT");
            if ((0x100000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SVM_PLUS");
            if ((0x200000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SURROUND_V2");
            if ((0x400000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DIALOG_PLUS_V2");

            Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST : "
                    + mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST);
            // The size is taken once, after the tag list is fully rebuilt.
            final int nLen = mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.size();
            String tag = "";
            // Command ID list of list to be passed
            synchronized (mDevice.MALCOLM_COMMANDID_LIST) {
                // Only four tags add command IDs: graphic EQ, SVM plus, surround v2 and dialog
                // plus v2. Every other tag adds nothing. IDs are appended in tag order and then in
                // the order written inside each branch, and that order is the order in which they
                // are sent.
                mDevice.MALCOLM_COMMANDID_LIST.clear();
            }
            // Convert Bit Mask to Command ID list
            for (int i = 0; i < nLen; i++) {
                tag = mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.get(i).toString();
                if (tag.equalsIgnoreCase("TAG_SURROUND")) {

                } else if (tag.equalsIgnoreCase("TAG_CRYSTALIZER")) {

                } else if (tag.equalsIgnoreCase("TAG_SVM")) {

                } else if (tag.equalsIgnoreCase("TAG_XBASS")) {

                } else if (tag.equalsIgnoreCase("TAG_BASS_MANAGEMENT")) {

                } else if (tag.equalsIgnoreCase("TAG_DIALOG_PLUS")) {

                } else if (tag.equalsIgnoreCase("TAG_GRAPHIC_EQ")) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "TAG_GRAPHIC_EQ");
                    // Graphic EQ contributes 12 IDs: enable, preamp gain, then gains 0 to 9 in
                    // ascending order.
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getMask());

                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_PREAMP_GAIN.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_0.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_1.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_2.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_3.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_4.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_5.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_6.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_7.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_8.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_9.getMask());
                } else if (tag.equalsIgnoreCase("TAG_VOICE_FX")) {

                } else if (tag.equalsIgnoreCase("TAG_MIC_SVM")) {

                } else if (tag.equalsIgnoreCase("TAG_NOISE_CANCELLATION")) {

                } else if (tag.equalsIgnoreCase("TAG_AEC")) {

                } else if (tag.equalsIgnoreCase("TAG_VOICE_FOCUS")) {

                } else if (tag.equalsIgnoreCase("TAG_PROFILE")) {

                } else if (tag.equalsIgnoreCase("TAG_DOLBY_DIGITAL_DECODING")) {

                } else if (tag.equalsIgnoreCase("TAG_DOLBY_DYNAMIC_RANGE_COMP_CONTROL")) {

                } else if (tag.equalsIgnoreCase("TAG_LINE_NOISE_REDUCTION")) {

                } else if (tag.equalsIgnoreCase("TAG_DUAL_MIC_END_FIRING")) {

                } else if (tag.equalsIgnoreCase("TAG_SPEAKER_CALIBRATION_SUPPORT")) {

                } else if (tag.equalsIgnoreCase("TAG_MIC_EQ")) {

                } else if (tag.equalsIgnoreCase("TAG_OPTIONAL_SPEAKER_SUPPORT")) {

                } else if (tag.equalsIgnoreCase("TAG_SVM_PLUS")) {
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.SVM_PLUS_MODE.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.SVM_ENABLE.getMask());
                } else if (tag.equalsIgnoreCase("TAG_SURROUND_V2")) {
                    mDevice.MALCOLM_COMMANDID_LIST.add((int) MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_MODE
                            .getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_ENABLE.getMask());
                } else if (tag.equalsIgnoreCase("TAG_DIALOG_PLUS_V2")) {
                    mDevice.MALCOLM_COMMANDID_LIST.add((int) MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_MODE
                            .getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_ENABLE.getMask());
                }
            }

            // The two arrays are index-aligned and have the same length as the command list. Every
            // entry gets the same mask value. For example, with only TAG_SVM_PLUS and
            // TAG_SURROUND_V2 set, nLenParam is 4 and the IDs are SVM_PLUS_MODE, SVM_ENABLE,
            // CMSS_3D_MODE, CMSS_3D_ENABLE. With no mapped tags, getMalcolmParam is still called,
            // with a count of 0 and empty arrays.
            final int nLenParam = mDevice.MALCOLM_COMMANDID_LIST.size();
            // Let's set the execute mask to 0x96
            int mParamMask[] = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
            int mCommandIDMask[] = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
            for (int i = 0; i < mDevice.MALCOLM_COMMANDID_LIST.size(); i++) {
                mParamMask[i] = 0x00000096;
                mCommandIDMask[i] = mDevice.MALCOLM_COMMANDID_LIST.get(i).intValue();
                Log.d("SbxAppLogic.SbxSppCommandManager", "commandID " + String.valueOf(mCommandIDMask[i]));
            }
            // Fetch the current active profile for the malcolm
            getActiveMalcolmProfile(
                    ActiveMalcolmProfile.OPERATION.GET.getValue(),
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());
            // Now let get the current parameter in one time
            getMalcolmParam(120, nLenParam, mParamMask, mCommandIDMask);
            // Unlike the other handlers, this one sends no app callback itself.
            Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmSubFeatureSupportCallback] "
                    + mDevice.MALCOLM_COMMANDID_LIST );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * Static handlers that turn protocol-manager replies into fields on the current SbxDevice and app
     * callbacks. In every handler shown, param 1 of the wrapper selects the operation, and any
     * exception, such as a bad cast or a null array, is printed and the reply is dropped.
     */
    /**
     * Forwards a V2 profile-data GET reply to the app unchanged; other operations are ignored.
     */
    private static void malcolmProfileDataV2CallBack(CtProtocolMgrCallbackWrapper cb) {
        try {
            MalcolmProfileData.OPERATION operation = (MalcolmProfileData.OPERATION) cb.getParam(1);
            switch (operation) {
                case GET:
                    int type = (int) cb.getParam(2);
                    int index = (int) cb.getParam(3);
                    int genreMask = (int) cb.getParam(4);
                    int size = (int) cb.getParam(5);
                    int blockIndex = (int) cb.getParam(6);
                    int numOfParams = (int) cb.getParam(7);
                    int[] moduleIDs = null;
                    int[] commandIDs = null;
                    float[] values = null;
                    // The three arrays are read only when numOfParams is positive; otherwise they
                    // stay null and params 8-10 are never touched.
                    if (numOfParams>0) {
                        moduleIDs = (int[]) cb.getParam(8);
                        commandIDs = (int[]) cb.getParam(9);
                        values = (float[]) cb.getParam(10);
                    }
                    // The arrays are concatenated as references, so the log shows array
                    // identities, not their contents.
                    Log.d("SbxAppLogic.SbxSppCommandManager","malcolmProfileDataV2CallBack> " + "type:" + type + ", index:" + index + ", genreMask:" + genreMask + ", size:" + size+ ", blockIndex: " +blockIndex
                            + ", numOfParams: " +numOfParams + ", moduleIDs: " +moduleIDs+ ", commandIDs: " +commandIDs
                            + ", values: " +values);

                    CallbackData callbackData = new CallbackData();
                    callbackData.addParam(type);
                    callbackData.addParam(index);
                    callbackData.addParam(genreMask);
                    callbackData.addParam(size);
                    callbackData.addParam(blockIndex);
                    callbackData.addParam(numOfParams);
                    // The listener receives six params, or nine when numOfParams is positive, in
                    // this exact order. Any reordering must be matched on the receiving side.
                    if (numOfParams>0) {
                        callbackData.addParam(moduleIDs);
                        callbackData.addParam(commandIDs);
                        callbackData.addParam(values);
                    }
                    runAppCallback(ConsoleCallbackMethod.onUpdateMalcolmProfileDataV2, callbackData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * GET and SHORTNAME_GET replies carry the same fields and are reported through one callback.
     */
    private static void malcolmProfileNameData(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            MalcolmProfileNameData.OPERATION operation = (MalcolmProfileNameData.OPERATION) cb
                    .getParam(1);
            switch (operation) {
                case GET:
                case SHORTNAME_GET:
                    int type = (int) cb.getParam(2);
                    int index = (int) cb.getParam(3);
                    int maxLogNameBytes = (int) cb.getParam(4);
                    byte[] profileName = (byte[]) cb.getParam(5);
                    CallbackData callbackData = new CallbackData();
                    callbackData.addParam(type);
                    callbackData.addParam(index);
                    callbackData.addParam(maxLogNameBytes);
                    callbackData.addParam(profileName);
                    // The trailing boolean tells the listener whether the name came from
                    // SHORTNAME_GET rather than GET, since both share one callback.
                    callbackData.addParam(operation == MalcolmProfileNameData.OPERATION.SHORTNAME_GET);
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmProfileNameData,
                            callbackData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the cached list of supported profile IDs and notifies the app without data.
     */
    private static void malcolmProfileInfoV2CallBack(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            MalcolmProfileInformation.OPERATION operation =(MalcolmProfileInformation.OPERATION) cb
                    .getParam(1);
            switch (operation) {
                case GET:
                    int profileType =(int) cb.getParam(2);
                    int profilesSupported = (int) cb.getParam(3);
                    int maxSupportedProfiles =(int) cb.getParam(4);
                    int checksum =(int) cb.getParam(5);
                    int[] profileIDList = (int[]) cb.getParam(6);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "profileInfo length : " + profileIDList.length);
                    // The list is emptied first, and the IDs are then added under a separate lock
                    // per element. A reader that takes the same lock can therefore see an empty or
                    // partly filled list between additions.
                    synchronized (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST){
                        mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.clear();
                    }
                    if (mDevice != null) {
                        for (int i = 0; i < profileIDList.length; i++) {
                            synchronized (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST){
                                mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.add(profileIDList[i] );
                                Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmProfileInfoV2CallBack] ArrayProfileInfo.get(i) " + profileIDList[i]);
                            }
                        }
                    }
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmProfileInfo,
                            null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void malcolmActiveProfileCallback(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmActiveProfileCallback]");
            ActiveMalcolmProfile.OPERATION operation =(ActiveMalcolmProfile.OPERATION) cb
                    .getParam(1);
            switch (operation) {
                case GET:
                    // The active index is taken from param 3, and param 2 is not read.
                    mDevice.MALCOLM_ACTIVE_PROFILE_INDEX = (int) cb.getParam(3);
                    Log.d("SbxAppLogic.SbxSppCommandManager","mDevice.MALCOLM_ACTIVE_PROFILE_INDEX : " + mDevice.MALCOLM_ACTIVE_PROFILE_INDEX);
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmActiveProfile,
                            null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void malcolmProfileAssociationCallback(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmProfileAssociationCallback]");
            MalcolmProfileAssociation.OPERATION operation =(MalcolmProfileAssociation .OPERATION )cb
                    .getParam(1);
            switch (operation) {
                case GET:
                    int profileType = (int) cb.getParam(2);
                    int index =(int) cb.getParam(3);
                    int profileID =(int) cb.getParam(4);
                    int associatedProfileID =(int) cb.getParam(5);
                    CallbackData callbackData = new CallbackData();
                    callbackData.addParam(profileType);
                    callbackData.addParam(index);
                    callbackData.addParam(profileID);
                    callbackData.addParam(associatedProfileID);
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmAssociatedProfile,
                            callbackData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A SUPPORT reply records the preset IDs and, when an active preset exists, asks for it. The
     * GET reply then stores the selection and notifies the app.
     */
    private static void speakerPresetSelectionCtrlCallback(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            SpeakerPresetSelectionCtrl.OPERATIONS operation =(SpeakerPresetSelectionCtrl.OPERATIONS) cb
                    .getParam(1);
            switch (operation) {
                case SUPPORT:
                    int hasActive =(int) cb.getParam(2);
                    int[] preSetIds = (int[]) cb.getParam(3);
                    if (mDevice != null) {
                        for (int i = 0; i < preSetIds.length; i++) {
                            // IDs are appended to whatever the list already holds; the list is not
                            // reset before a SUPPORT reply.
                            mDevice.SPEAKER_PRESET_SUPPORTED_LIST.add(preSetIds[i]);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "SPEAKER_PRESET_SUPPORTED_LIST : " + mDevice.SPEAKER_PRESET_SUPPORTED_LIST);
                        if(hasActive!=0){
                            getSpeakerPreset(SpeakerPresetSelectionCtrl.OPERATIONS.GET.getValue());   //when hasActive is 0 there is no active preset to read, so no GET is sent.
                        }
                    }
                    break;
                case GET:
                    int selected =(int) cb.getParam(2);
                    if (mDevice != null) {
                        mDevice.SPEAKER_ACTIVE_PRESET_CTRL = selected;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "SPEAKER_ACTIVE_PRESET_CTRL : " + mDevice.SPEAKER_ACTIVE_PRESET_CTRL);
                        runAppCallback(ConsoleCallbackMethod.onUpdateSpeakerPresetSelection, null);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles firmware-update replies. GET_SUPPORT caches the flags and may trigger GET_LAST_CHECK
     * and GET_STATE requests.
     */
    private static void selfFirmwareUpdateCallback(CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[selfFirmwareUpdateCallback]");
            SelfFirmwareUpdate.OPERATIONS op =(SelfFirmwareUpdate.OPERATIONS) cb
                    .getParam(1);
            switch (op) {
                case GET_SUPPORT:
                    int support =(int) cb.getParam(2);
                    int autoSupport = (int) cb.getParam(3);
                    if(mDevice != null){
                        // This is set true on every GET_SUPPORT reply, so the GET_STATE request
                        // below is always sent once the reply is handled.
                        mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT = true;
                        mDevice.FIRMWARE_FLAG = support;
                        mDevice.FIRMWARE_FLAG_CONSTRAINTS = autoSupport;

                        // Bit 0 of the support word decides whether the last-check date is
                        // requested. For example, support 3 gives true and support 2 gives false.
                        mDevice.FIRMWARE_SUPPORT_LAST_CHECK = ((support & 1)!=0 ? true:false);
                        // The flags are cached before the follow-up requests are sent, so the
                        // cache already holds this reply when their answers arrive.
                        BtProtocolCacheUtils.setFirmwareAutoUpdateFlag(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,support);
                        BtProtocolCacheUtils.setFirmwareAutoUpdateFlagConstraint(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,autoSupport);
                        BtProtocolCacheUtils.setFirmwareAutoUpdateSupport(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT?1:0);

                        if(mDevice.FIRMWARE_SUPPORT_LAST_CHECK){
                            getLastCheckFW(SelfFirmwareUpdate.OPERATIONS.GET_LAST_CHECK.getValue());
                        }

                        if(mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT){
                            getFWUpdateState(SelfFirmwareUpdate.OPERATIONS.GET_STATE.getValue());
                        }

                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_AUTO_UPDATE_SUPPORT "  + mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_FLAG " + mDevice.FIRMWARE_FLAG);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_FLAG_CONSTRAINTS "  + mDevice.FIRMWARE_FLAG_CONSTRAINTS);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_SUPPORT_LAST_CHECK "  + mDevice.FIRMWARE_SUPPORT_LAST_CHECK);
                    }
                    break;
                case GET_STATE:
                    int state = (int) cb.getParam(2);
                    if(mDevice!= null){
                        mDevice.FIRMWARE_STATE = state;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_STATE " + mDevice.FIRMWARE_STATE);
                    }
                    break;
                case GET_LAST_CHECK:
                    int lastCheck =(int) cb.getParam(2);
                    if(mDevice!=null){
                        mDevice.FIRMWARE_LAST_CHECK_DATE = lastCheck;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_LAST_CHECK_DATE "  + mDevice.FIRMWARE_LAST_CHECK_DATE);
                        // This overwrites the flag cached from the GET_SUPPORT reply with 1 if the
                        // last-check date is nonzero, and 0 otherwise.
                        BtProtocolCacheUtils.setFirmwareAutoUpdateFlag(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,
                                mDevice.FIRMWARE_LAST_CHECK_DATE == 0 ?0 : 1);
                    }
                    break;
                case DISCOVER_PERIPHERAL:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DISCOVER_PERIPHERAL");
                    int numberOfPeripherals = (int)cb.getParam(2);
                    int[] peripheralIndices = (int[])cb.getParam(3);
                    int[] peripheralTypes = (int[])cb.getParam(4);

                    // These lists are built from the same params 3 and 4 as the arrays above, so
                    // the list fields and PERIPHERAL_ITEM_LIST describe the same peripherals.
                    ArrayList<Integer> indexList =Utils.intArrayToArrayList((int[])cb.getParam(3));
                    ArrayList<Integer> typeList =Utils.intArrayToArrayList((int[])cb.getParam(4));

                    mDevice.PERIPHERAL_ITEM_LIST =new ArrayList<>();
                    if(mDevice != null){
                        mDevice.NUMBER_OF_PERIPHERAL_AVAILABLE = numberOfPeripherals;
                        mDevice.PERIPHERAL_TYPE_LIST = typeList;
                        mDevice.PERIPHERAL_INDEX_LIST = indexList;
                    }

                    // The loop length comes from peripheralIndices, so peripheralTypes must be at
                    // least as long. A shorter array throws inside the loop, the catch swallows
                    // it, and the app callback below is skipped.
                    for(int i= 0;i<peripheralIndices.length;i++){
                         PeripheralItem item = new PeripheralItem();
                         item.id = peripheralIndices[i];
                         item.type = peripheralTypes[i];

                        mDevice.PERIPHERAL_ITEM_LIST.add(item);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "item.id  " + item.id );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "item.type  " + item.type );
                    }
                    break;
                case GET_PERIPHERAL_UPGRADE:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "GET_PERIPHERAL_UPGRADE"); //only subwoofer peripherals are handled
                    int peripheralId = (int)cb.getParam(2);
                    int peripheralState = (int)cb.getParam(3);
                    int param = (int)cb.getParam(4);

                    // peripheralId is not matched against item.id. Every item of subwoofer type
                    // receives this state and param, and the SUBWOOFER_FW_* fields end up holding
                    // the values from the last match.
                    for( int i =0 ;i<mDevice.PERIPHERAL_ITEM_LIST.size();i++) {
                        if (mDevice.PERIPHERAL_ITEM_LIST.get(i).type == SelfFirmwareUpdate.PERIPHERAL_TYPE.SUBWOOFER.getValue()) {
                            mDevice.SUBWOOFER_FW_ID = peripheralId;
                            mDevice.SUBWOOFER_FW_UPDATE_STATE = peripheralState;
                            mDevice.SUBWOOFER_FW_UPDATE_PARAM = param;

                            mDevice.PERIPHERAL_ITEM_LIST.get(i).state = peripheralState;
                            mDevice.PERIPHERAL_ITEM_LIST.get(i).param = param;

                            Log.d("SbxAppLogic.SbxSppCommandManager", "peripheralState " + peripheralState );
                            Log.d("SbxAppLogic.SbxSppCommandManager", "peripheralId " + peripheralId );
                            Log.d("SbxAppLogic.SbxSppCommandManager", "param " + param );
                        }
                    }
                    break;
                default:
                    break;
            }
            // This runs for every operation, including unhandled ones. The listener receives only
            // the operation and must read the results from mDevice.
            runAppCallback(
                    ConsoleCallbackMethod.onUpdateSelfFirmwareUpdate,
                    new CallbackData().addParam(op));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Decodes one packed word per audio control, records it, and requests each control's mute
     * state.
     */
    private static void audioControlInformationCallback(CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlInformationCallback]");
            // These are unboxed from Integer, so a missing param throws a NullPointerException,
            // which the catch below absorbs.
            int effect = (Integer) cb.getParam(1);
            int function = (Integer) cb.getParam(2);
            int param = (Integer) cb.getParam(3);
            int[] audioControlInfo = (int[]) cb.getParam(4);
            if (mDevice != null) {
                int index = 0;
                for (int i = 0; i < audioControlInfo.length; i++) {
                    synchronized(mDevice.AUDIO_CONTROL_INFO){
                        mDevice.AUDIO_CONTROL_INFO.add(audioControlInfo[i]);
                        // Each raw word packs three fields: bit 11 is the dB flag, bits 0-5 are
                        // the control type, and bits 12 and up are the step value. Bits 6-10 are
                        // ignored. For 0x1805 this gives isDbLevel true, type 5 and step 1. The
                        // shift is signed, so a word with bit 31 set yields a negative step.
                        boolean isDbLevel = (audioControlInfo[i] >> 11 & 0x1) != 0 ? true
                                : false;
                        int audioControlType = (audioControlInfo[i] & 0x3f);
                        int audioControlStepValue = (audioControlInfo[i] >> 12);
                        audioCtrlWithTypeCallback(index, isDbLevel, audioControlType, audioControlStepValue);
                        // One mute GET is sent per control, keyed by the same running index that
                        // is used for the AudioInfoItem.
                        getAudioMute(AudioMute.OPERATIONS.GET_AUDIO_MUTE.getValue(), index);
                        // AUDIO_CONTROL_INFO is appended to on every report and is not cleared
                        // here. Items are added to AUDIO_CONTROL_INFO_LIST only while the
                        // accumulated count stays within this report's length, so a repeated
                        // report adds raw words but no new list items.
                        if (mDevice.AUDIO_CONTROL_INFO.size() <= audioControlInfo.length) {
                            mDevice.AUDIO_CONTROL_INFO_LIST.add(new AudioInfoItem(index, audioControlType, isDbLevel, audioControlStepValue));
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "index " + index + " isDbLevel " + isDbLevel + " audioControlType " + audioControlType + " audioControlInfo " + audioControlInfo[i]);
                        index++;
                    }
                }
            }
            // AGC_SUPPORTED is recomputed only when the list has items; with an empty list it
            // keeps its previous value.
            if (mDevice.AUDIO_CONTROL_INFO_LIST.size() > 0) {
                mDevice.AGC_SUPPORTED = false;
                for (AudioInfoItem item : mDevice.AUDIO_CONTROL_INFO_LIST) {
                    if (item.getAudioControlType() == AudioControlInformation.AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
                        mDevice.AGC_SUPPORTED = true;
                        break;
                    }
                }
            }
            Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.AUDIO_CONTROL_INFO " + mDevice.AUDIO_CONTROL_INFO);
            runAppCallback(ConsoleCallbackMethod.onUpdateAudioControlInfo, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Holds the channel indexes and dB flags that decide how audio level range reports from the
     * protocol callback are copied onto the one registered device. All state is static, so it is
     * shared across the whole process.
     */
    /**
     * Copies the max, min and step of each reported level onto the matching channel fields of
     * mDevice, then tells the app the ranges changed. Parameters 2 to 5 are parallel arrays, with
     * entry i of each describing the same level.
     */
    private static void audioLevelRangeCallback(CtProtocolMgrCallbackWrapper callbackWrapper){
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioLevelRangeCallback]");
            // numLevels comes from the report, not from the array lengths. If any array is
            // shorter, the loop throws partway through. Fields set before that point keep their
            // new values, and the app callback is skipped.
            Integer numParam = (Integer) callbackWrapper.getParam(1);
            final int numLevels = numParam.intValue();
            int[] levelIndexes = (int[]) callbackWrapper.getParam(2);
            short[] levelMax = (short[]) callbackWrapper.getParam(3);
            short[] levelMin = (short[]) callbackWrapper.getParam(4);
            short[] levelSteps = (short[]) callbackWrapper.getParam(5);
            // With no device, the loop is skipped but onUpdateAudioLevelRange still fires.
            if (mDevice != null){
                // For example, with numLevels = 2, levelIndexes = {0, 3} and sSpeakerLevelIndex =
                // 0, entry 0 fills the speaker and master fields. Entry 1 fills whichever channel
                // has index 3, or nothing if none does.
                for (int i = 0; i < numLevels; i++) {
                    // The first matching branch wins. If two channels share an index, only the
                    // earlier one in this chain is updated, and the speaker is always checked
                    // first.
                    if(levelIndexes[i] == sSpeakerLevelIndex){
                        mDevice.SPEAKER_LEVEL_MAX = levelMax[i];
                        mDevice.SPEAKER_LEVEL_MIN = levelMin[i];
                        mDevice.SPEAKER_STEP = levelSteps[i];
                        // The master range is taken from the raw values before any dB conversion
                        // below overwrites the speaker fields. Moving this after the conversion
                        // would give the master a dB range.
                        mDevice.MASTER_LEVEL_MAX = (int)mDevice.SPEAKER_LEVEL_MAX;
                        mDevice.MASTER_LEVEL_MIN = (int)mDevice.SPEAKER_LEVEL_MIN ;
                        if (sSpeakerLevelInDb) {
                            // Min, max and step are all converted before the mapper is built,
                            // because the mapper is built from the converted fields.
                            mDevice.SPEAKER_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPEAKER_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPEAKER_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPEAKER_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPEAKER_LEVEL_MIN, mDevice.SPEAKER_LEVEL_MAX, mDevice.SPEAKER_STEP);
                        }
                        // The log shows the raw device values, even when the stored fields are in
                        // dB.
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPEAKER] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sHeadphoneLevelIndex){
                        mDevice.HEADPHONE_LEVEL_MAX = levelMax[i];
                        mDevice.HEADPHONE_LEVEL_MIN = levelMin[i];
                        mDevice.HEADPHONE_STEP = levelSteps[i];
                        // The headphone takes over the master range only when its index is 0.
                        // Entries are applied in report order, so whichever of speaker, headphone
                        // or mic comes last in the arrays sets the final master range.
                        if (sHeadphoneLevelIndex == 0) { // Note: using headphone as master volume control.
                            // As with the speaker, the master range is raw and is set before the
                            // dB conversion.
                            mDevice.MASTER_LEVEL_MAX = (int)mDevice.HEADPHONE_LEVEL_MAX;
                            mDevice.MASTER_LEVEL_MIN = (int)mDevice.HEADPHONE_LEVEL_MIN ;
                        }
                        if (sHeadphoneInputLevelInDb) {
                            mDevice.HEADPHONE_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.HEADPHONE_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.HEADPHONE_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.HEADPHONE_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.HEADPHONE_LEVEL_MIN, mDevice.HEADPHONE_LEVEL_MAX, mDevice.HEADPHONE_STEP);
                        }

                        Log.d("SbxAppLogic.SbxSppCommandManager", "[HEADPHONE] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sMicInputLevelIndex){
                        mDevice.MIC_INPUT_LEVEL_MAX = levelMax[i];
                        mDevice.MIC_INPUT_LEVEL_MIN = levelMin[i];
                        mDevice.MIC_INPUT_STEP = levelSteps[i];
                        // Same rule as for the headphone: the mic sets the master range only at
                        // index 0, using raw values.
                        if (sMicInputLevelIndex == 0) { // Note: using MIC input as master volume control.
                            mDevice.MASTER_LEVEL_MAX = (int)mDevice.MIC_INPUT_LEVEL_MAX;
                            mDevice.MASTER_LEVEL_MIN = (int)mDevice.MIC_INPUT_LEVEL_MIN ;
                        }
                        if (sMicInputLevelInDb) {
                            mDevice.MIC_INPUT_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.MIC_INPUT_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.MIC_INPUT_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.MIC_INPUT_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.MIC_INPUT_LEVEL_MIN, mDevice.MIC_INPUT_LEVEL_MAX, mDevice.MIC_INPUT_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[MIC_INPUT] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sLineInputLevelIndex){
                        mDevice.LINE_INPUT_LEVEL_MAX = levelMax[i];
                        mDevice.LINE_INPUT_LEVEL_MIN = levelMin[i];
                        mDevice.LINE_INPUT_STEP = levelSteps[i];
                        if (sLineInputLevelInDb) {
                            mDevice.LINE_INPUT_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.LINE_INPUT_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.LINE_INPUT_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.LINE_INPUT_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.LINE_INPUT_LEVEL_MIN, mDevice.LINE_INPUT_LEVEL_MAX, mDevice.LINE_INPUT_STEP);
                        }

                        Log.d("SbxAppLogic.SbxSppCommandManager", "[LINE_INPUT] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sWhatUHearLevelIndex){
                        mDevice.WHAT_U_HEAR_LEVEL_MAX = levelMax[i];
                        mDevice.WHAT_U_HEAR_LEVEL_MIN = levelMin[i];
                        mDevice.WHAT_U_HEAR_STEP = levelSteps[i];
                        if (sWhatUHearLevelInDb) {
                            mDevice.WHAT_U_HEAR_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.WHAT_U_HEAR_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.WHAT_U_HEAR_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.WHAT_U_HEAR_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.WHAT_U_HEAR_LEVEL_MIN, mDevice.WHAT_U_HEAR_LEVEL_MAX, mDevice.WHAT_U_HEAR_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[WHAT_U_HEAR] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSPDIFInputLevelIndex){
                        mDevice.SPDIF_INPUT_LEVEL_MAX = levelMax[i];
                        mDevice.SPDIF_INPUT_LEVEL_MIN = levelMin[i];
                        mDevice.SPDIF_INPUT_STEP = levelSteps[i];
                        if (sSPDIFInputLevelInDb) {
                            mDevice.SPDIF_INPUT_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPDIF_INPUT_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPDIF_INPUT_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPDIF_INPUT_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPDIF_INPUT_LEVEL_MIN, mDevice.SPDIF_INPUT_LEVEL_MAX, mDevice.SPDIF_INPUT_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPDIF_INPUT] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sAuxLevelIndex){
                        mDevice.AUX_LEVEL_MAX = levelMax[i];
                        mDevice.AUX_LEVEL_MIN = levelMin[i];
                        mDevice.AUX_STEP = levelSteps[i];
                        if (sSPDIFInputLevelInDb) {
                            mDevice.AUX_LEVEL_MAX =   Utils.getVolumeInDb(levelMax[i]);
                            mDevice.AUX_LEVEL_MIN =  Utils.getVolumeInDb(levelMin[i]);
                            mDevice.AUX_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.AUX_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.AUX_LEVEL_MIN, mDevice.AUX_LEVEL_MAX,  mDevice.AUX_STEP);

                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[AUX] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSubwooferLevelIndex){
                        mDevice.SUBWOOFER_LEVEL_MAX = levelMax[i];
                        mDevice.SUBWOOFER_LEVEL_MIN = levelMin[i];
                        mDevice.SUBWOOFER_STEP = levelSteps[i];
                        if (sSubwooferLevelInDb) {
                            mDevice.SUBWOOFER_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SUBWOOFER_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SUBWOOFER_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SUBWOOFER_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SUBWOOFER_LEVEL_MIN, mDevice.SUBWOOFER_LEVEL_MAX,  mDevice.SUBWOOFER_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SUBWOOFER] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSPDIFLevelIndex){
                        mDevice.SPDIF_LEVEL_MAX = levelMax[i];
                        mDevice.SPDIF_LEVEL_MIN = levelMin[i];
                        mDevice.SPDIF_STEP = levelSteps[i];
                        if (sSPDIFLevelInDb) {
                            mDevice.SPDIF_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPDIF_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPDIF_STEP =  Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPDIF_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPDIF_LEVEL_MIN, mDevice.SPDIF_LEVEL_MAX,  mDevice.SPDIF_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPDIF] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sMicInputMonitoringLevelIndex){
                        mDevice.MIC_INPUT_MONITORING_LEVEL_MAX = levelMax[i];
                        mDevice.MIC_INPUT_MONITORING_LEVEL_MIN = levelMin[i];
                        mDevice.MIC_INPUT_MONITORING_STEP = levelSteps[i];
                        if (sMicInputMonitoringLevelInDb) {
                            mDevice.MIC_INPUT_MONITORING_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.MIC_INPUT_MONITORING_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.MIC_INPUT_MONITORING_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.MIC_INPUT_MONITORING_LEVEL_MIN, mDevice.MIC_INPUT_MONITORING_LEVEL_MAX,  mDevice.MIC_INPUT_MONITORING_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[MIC_INPUT_MONITORING_LEVEL] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sLineInputMonitoringLevelIndex){
                        mDevice.LINE_INPUT_MONITORING_LEVEL_MAX = levelMax[i];
                        mDevice.LINE_INPUT_MONITORING_LEVEL_MIN = levelMin[i];
                        mDevice.LINE_INPUT_MONITORING_STEP = levelSteps[i];
                        if (sLineInputMonitoringLevelInDb) {
                            mDevice.LINE_INPUT_MONITORING_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.LINE_INPUT_MONITORING_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.LINE_INPUT_MONITORING_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.LINE_INPUT_MONITORING_LEVEL_MIN, mDevice.LINE_INPUT_MONITORING_LEVEL_MAX,  mDevice.LINE_INPUT_MONITORING_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[LINE_INPUT_MONITORING_LEVEL] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSPDIFInputMonitoringLevelIndex){
                        mDevice.SPDIF_INPUT_MONITORING_LEVEL_MAX = levelMax[i];
                        mDevice.SPDIF_INPUT_MONITORING_LEVEL_MIN = levelMin[i];
                        mDevice.SPDIF_INPUT_MONITORING_STEP = levelSteps[i];
                        if (sSPDIFInputMonitoringLevelInDb) {
                            mDevice.SPDIF_INPUT_MONITORING_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPDIF_INPUT_MONITORING_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPDIF_INPUT_MONITORING_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPDIF_INPUT_MONITORING_LEVEL_MIN, mDevice.SPDIF_INPUT_MONITORING_LEVEL_MAX,  mDevice.SPDIF_INPUT_MONITORING_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPDIF_INPUT_MONITORING] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sChatAudioLevelIndex){
                        mDevice.CHAT_AUDIO_LEVEL_MAX = levelMax[i];
                        mDevice.CHAT_AUDIO_LEVEL_MIN = levelMin[i];
                        mDevice.CHAT_AUDIO_STEP = levelSteps[i];
                        if (sChatAudioLevelInDb) {
                            mDevice.CHAT_AUDIO_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.CHAT_AUDIO_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.CHAT_AUDIO_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.CHAT_AUDIO_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.CHAT_AUDIO_LEVEL_MIN, mDevice.CHAT_AUDIO_LEVEL_MAX,  mDevice.CHAT_AUDIO_STEP);

                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[CHAT_AUDIO] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sGameAudioLevelIndex){
                        mDevice.GAME_AUDIO_LEVEL_MAX = levelMax[i];
                        mDevice.GAME_AUDIO_LEVEL_MIN = levelMin[i];
                        mDevice.GAME_AUDIO_STEP = levelSteps[i];
                        if (sGameAudioLevelInDb) {
                            mDevice.GAME_AUDIO_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.GAME_AUDIO_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.GAME_AUDIO_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.GAME_AUDIO_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.GAME_AUDIO_LEVEL_MIN, mDevice.GAME_AUDIO_LEVEL_MAX,  mDevice.GAME_AUDIO_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[GAME_AUDIO] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sHeadsetLevelIndex){
                        mDevice.HEADSET_LEVEL_MAX = levelMax[i];
                        mDevice.HEADSET_LEVEL_MIN = levelMin[i];
                        mDevice.HEADSET_STEP = levelSteps[i];
                        if (sHeadsetLevelInDb) {
                            mDevice.HEADSET_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.HEADSET_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.HEADSET_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.HEADSET_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.HEADSET_LEVEL_MIN, mDevice.HEADSET_LEVEL_MAX,  mDevice.HEADSET_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[HEADSET] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                }
            }

            // This runs after the loop so that listeners read ranges that are already updated. The
            // null argument means the listener gets no payload and must read the ranges from the
            // device.
            runAppCallback(ConsoleCallbackMethod.onUpdateAudioLevelRange, null);
            return;
        }
        catch (Exception e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Handles a single level report. Parameter 2 is the channel index, parameter 3 the level, and
     * parameter 4 is passed through as the last argument.
     */
    private static void audioLevelCallback(CtProtocolMgrCallbackWrapper callbackWrapper){
        try{
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioLevelCallback]");
            // Unboxing into an int throws if the parameter is null. The exception is caught below
            // and the report is dropped.
            final int levelIndex = (Integer) callbackWrapper.getParam(2);
            final int levelInput = (Integer) callbackWrapper.getParam(3);
            // levelInput is passed for both the second and the third argument.
            audioLvlCallback(levelIndex, levelInput, levelInput, (Integer)callbackWrapper.getParam(4));

        }catch (Exception e){
            // A failed report is only printed. No other caller is told about the failure.
            e.printStackTrace();
        }
    }

    /*
     * Static handlers that turn protocol responses into SbxDevice fields and app callbacks. All state
     * is static and shared by every caller.
     */
	/* SBX callback */

	private static void malcolmParamCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[malcolmParamCallback]");
		try {
			// Without a device nothing is stored, and the app is not notified either.
			if (mDevice == null) {
				return;
			}
			// get parameter value

			int noOfParameters = (Integer) cbWrapper.getParam(1);
			int[] commandIDParam = (int[]) cbWrapper.getParam(2);
			int[] parameters = (int[]) cbWrapper.getParam(3);
            // Sized from the parameter array, not from noOfParameters, so any slots past
            // noOfParameters stay 0.0f in what the app receives.
            float[] myFloatArray = new float[parameters.length];
			int[] info = (int[]) cbWrapper.getParam(4);
			int status = (Integer) cbWrapper.getParam(5);

			float mFloatValue = 0;

			Log.d(TAG, "commandIDParam  size " + commandIDParam.length + " noOfParam " + noOfParameters);

			// Iterate the commandIDParam
			for (int i = 0; i < noOfParameters; i++) {

				// Each int carries the raw IEEE-754 bits of a float, so it is reinterpreted rather
				// than converted; for example 0x3F800000 becomes 1.0f.
				mFloatValue = java.lang.Float.intBitsToFloat(parameters[i]);
                myFloatArray[i] =  java.lang.Float.intBitsToFloat(parameters[i]);

				int command = commandIDParam[i];
				Log.d(TAG, "commandIDParam " + commandIDParam[i] + " myFloatValue " + mFloatValue);
				// Fill in relevant data according to mask.

				if (!DeviceUtils.isAVENGER(mHandlerDeviceName)) {
					mDevice.EQGAINS = new float[10];
					if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getMask())) {
						// Any nonzero value counts as enabled; both 0.0f and -0.0f compare equal
						// to 0 and count as disabled.
						mDevice.EQ_ENABLED = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.EQ_ENABLED " + mDevice.EQ_ENABLED);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_PREAMP_GAIN.getMask())) {
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_PREAMP_GAIN");
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_0.getMask())) {
						mDevice.EQGAINS[0] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_0 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_1.getMask())) {
						mDevice.EQGAINS[1] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_1 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_2.getMask())) {
						mDevice.EQGAINS[2] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_2 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_3.getMask())) {
						mDevice.EQGAINS[3] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_3 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_4.getMask())) {
						mDevice.EQGAINS[4] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_4 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_5.getMask())) {
						mDevice.EQGAINS[5] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_5 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_6.getMask())) {
						mDevice.EQGAINS[6] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_6 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_7.getMask())) {
						mDevice.EQGAINS[7] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_7 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_8.getMask())) {
						mDevice.EQGAINS[8] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_8 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_9.getMask())) {
						mDevice.EQGAINS[9] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_9 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_ENABLE.getMask())) {
						mDevice.CMSS_ENABLE = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.CMSS_ENABLE " + mDevice.CMSS_ENABLE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_IMMERSION.getMask())) {
						mDevice.CMSS_IMMERSION = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.CMSS_IMMERSION " + mDevice.CMSS_IMMERSION);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_MODE.getMask())) {
						mDevice.CMSS_MODE = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.CMSS_MODE " + mDevice.CMSS_MODE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_ENABLE.getMask())) {
						mDevice.DIALOG_PLUS_ENABLE = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.DIALOG_PLUS_ENABLE " + mDevice.DIALOG_PLUS_ENABLE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_STRENGTH.getMask())) {
						mDevice.DIALOG_PLUS_STRENGTH = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.DIALOG_PLUS_STRENGTH " + mDevice.DIALOG_PLUS_STRENGTH);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_MODE.getMask())) {
						mDevice.DIALOG_PLUS_MODE = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.DIALOG_PLUS_MODE " + mDevice.DIALOG_PLUS_MODE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.SVM_ENABLE.getMask())) {
						mDevice.SVM_ENABLE = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.SVM_ENABLE " + mDevice.SVM_ENABLE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.SVM_STRENGTH.getMask())) {
						mDevice.SVM_MODE_STRENGTH = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.SVM_MODE_STRENGTH " + mDevice.SVM_MODE_STRENGTH);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.SVM_PLUS_MODE.getMask())) {
						mDevice.SVM_PLUS_MODE = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.SVM_PLUS_MODE " + mDevice.SVM_PLUS_MODE);
					}
				}
			}

			// trigger app callback
			CallbackData data = new CallbackData().addParam(noOfParameters).addParam(status);
			// The info, command ID and value arrays are only appended when at least one parameter
			// arrived, so with zero the app callback gets just the count and the status.
			if (noOfParameters > 0) {
				data.addParam(info);
				data.addParam(commandIDParam);
				data.addParam(myFloatArray);
			}
			runAppCallback(ConsoleCallbackMethod.onUpdateMalcolmEffect, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void batteryLevelCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[batteryLevelCallback]");
		// Without a valid connection the response is dropped and the app is not notified.
		if (!isValidConnection()) {
			return;
		}

		Bundle rspData = new Bundle();

		BatteryLevel.OPERATIONS cmdID = (BatteryLevel.OPERATIONS) cbWrapper.getParam(1);

		switch (cmdID) {
		case GET_BATTERY_LEVEL:
			int level = (Integer) cbWrapper.getParam(2);
			if (sBatteryMax > 0 && sBatteryMin >= 0) {
				// Scaling to a percentage only happens once a support response has stored a
				// positive max and a non-negative min; for example max 10, min 0 and level 5 give
				// 50. Before that the raw level is kept.
				mDevice.BATTERY_LEVEL = (int) ((level * 100.0f) / (sBatteryMax - sBatteryMin));
			} else {
				mDevice.BATTERY_LEVEL = level;
			}
			Log.d(TAG, "[batteryLevelCallback] level " + level);
			Log.d(TAG, "[batteryLevelCallback] BATTERY_LEVEL " + mDevice.BATTERY_LEVEL);

			// The app receives the raw level, not the scaled BATTERY_LEVEL stored on the device.
			runAppCallback(ConsoleCallbackMethod.onUpdateBatteryLevel, 
					new CallbackData().addParam(level));
			break;
		case GET_BATTERY_LEVEL_SUPPORT:
			// These stay in static fields so that later GET_BATTERY_LEVEL responses can scale with
			// them; a level that arrives before this response is stored unscaled.
			sBatteryMax = (Integer) cbWrapper.getParam(2);
			sBatteryMin = (Integer) cbWrapper.getParam(3);
			sBatteryStep = (Integer) cbWrapper.getParam(4);
			Log.d(TAG, "[batteryLevelCallback] sBatteryMax " + sBatteryMax);
			Log.d(TAG, "[batteryLevelCallback] sBatteryMin " + sBatteryMin);
			Log.d(TAG, "[batteryLevelCallback] sBatteryStep " + sBatteryStep);

			// The range is cached per device name and version unless caching is blocked.
			if (!mIsBlockCache) {
				BtProtocolCacheUtils.setBatteryLevelSupport(mAppContext, "BatteryLevelMax",
						mHandlerDeviceName, mHandlerDeviceVer, sBatteryMax);
				BtProtocolCacheUtils.setBatteryLevelSupport(mAppContext, "BatteryLevelMin",
						mHandlerDeviceName, mHandlerDeviceVer, sBatteryMin);
				BtProtocolCacheUtils.setBatteryLevelSupport(mAppContext, "BatteryLevelStep",
						mHandlerDeviceName, mHandlerDeviceVer, sBatteryStep);
			}
			break;
		default:
			// Unknown operations return without notifying the app.
			Log.e(TAG, "[batteryLevelCallback] - Unknown Operation in callback: " + cmdID.name());
			return;
		}
	}

	private static void batteryStatusCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[batteryStatusCallback]");
		if (!isValidConnection()) {
			return;
		}

		Bundle rspData = new Bundle();

		BatteryStatus.OPERATIONS cmdID = (BatteryStatus.OPERATIONS) cbWrapper.getParam(1);

		switch (cmdID) {
		case GET_BATTERY_STATUS:
			int status= (Integer) cbWrapper.getParam(2);
			// Bit 0 is the low flag and bit 1 the charging flag; for example status 3 sets both.
			mDevice.BATTERY_LOW = (status & 0x01) != 0;
			mDevice.BATTERY_CHARGING = (status & 0x02) != 0;

			Log.d(TAG, "[batteryStatusCallback] BATTERY_LOW " + mDevice.BATTERY_LOW);
			Log.d(TAG, "[batteryStatusCallback] BATTERY_CHARGING " + mDevice.BATTERY_CHARGING);

			// Charging comes first and low second in the parameters.
			runAppCallback(ConsoleCallbackMethod.onUpdateBatteryStatus, 
					new CallbackData().
					addParam(mDevice.BATTERY_CHARGING).
					addParam(mDevice.BATTERY_LOW));
			break;
		case GET_BATTERY_STATUS_SUPPORT:
			// Support responses are accepted but do not notify the app.
			break;
		default:
			Log.e(TAG, "[batteryStatusCallback] - Unknown Operation in callback: " + cmdID.name());
			return;
		}
	}
	
	private static void speakerConfigurationCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[speakerConfigurationCallback]");

		try {
			SpeakerConfiguration.OPERATIONS cmdID = (SpeakerConfiguration.OPERATIONS) cbWrapper.getParam(1);

			switch (cmdID) {
			case SET_CONFIGURATION:
				Log.d(TAG, "[speakerConfigurationCallback] SET_CONFIGURATION");
				break;
			case GET_CONFIGURATION:
				Log.d(TAG, "[speakerConfigurationCallback] GET_CONFIGURATION");
				int value = (Integer) cbWrapper.getParam(2);
				// Without a device the value is dropped, but the app callback below still fires.
				if (mDevice != null){
					mDevice.SPEAKER_CONFIGURATION_MASK=value;
					Log.d(TAG, "SPEAKER_CONFIGURATION_MASK"+ mDevice.SPEAKER_CONFIGURATION_MASK);
				}
				break;
			case GET_CONFIGURATION_SUPPORT:
				Log.d(TAG, "[speakerConfigurationCallback] GET_CONFIGURATION_SUPPORT");
				char[] supportFlag = (char[]) cbWrapper.getParam(2);
				if (mDevice != null) {
					for (int i = 0; i < supportFlag.length; i++) {
						// The position in the flag array is matched against each mask value, so
						// positions that match no mask are ignored.
						if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.HEADPHONE.getValue()) {
							// A digit character gives its digit, so '0' disables and '1' enables.
							// A character with no numeric value gives -1, which also disables.
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_HEADPHONE = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_HEADPHONE"
									+ mDevice.ENABLE_CONFIGURATION_HEADPHONE);
						} else if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.STEREO.getValue()) {
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_STEREO = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_STEREO"
									+ mDevice.ENABLE_CONFIGURATION_STEREO);
						} else if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.FIVE_DOT_ONE.getValue()) {
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_FIVE_DOT_ONE = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_FIVE_DOT_ONE"
									+ mDevice.ENABLE_CONFIGURATION_FIVE_DOT_ONE);
						} else if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.SEVEN_DOT_ONE.getValue()) {
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_SEVEN_DOT_ONE = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_SEVEN_DOT_ONE"
									+ mDevice.ENABLE_CONFIGURATION_SEVEN_DOT_ONE);
						}
					}
				}
				break;
			}

			// Fires for every operation, SET_CONFIGURATION included, and carries no data, so the
			// app has to read the updated device fields.
			runAppCallback(ConsoleCallbackMethod.onUpdateSpeakerConfiguration, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /*
     * Static holder for the protocol manager, device, device manager and handler identity; every
     * callback below reads and writes this shared state, so all of them act on one current device.
     */
    //===========================================================================
    private static void wifiSetupCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[wifiSetupCallback]");

        // Returns before reading any parameter or touching the device when the connection check
        // fails.
        if (!isValidConnection())
            return;

        Bundle data = new Bundle();

        WifiSetup.OPERATIONS op = (WifiSetup.OPERATIONS) wrapper.getParam(1);
        switch (op)
        {
            case GET_WIFI:
            {
                String ssid    = (String) wrapper.getParam(2);
                String password = (String) wrapper.getParam(3);
                int secuIndex   = (Integer) wrapper.getParam(4);

                // A security index that matches none of the three known types stays
                // SECURITY_UNKNOWN.
                int wifiSecurity = WifiUtils.SECURITY_UNKNOWN;
                if (secuIndex == WifiSetup.SECURITY_TYPE.OPEN.getValue()) {
                    wifiSecurity = WifiUtils.SECURITY_NONE;

                } else if (secuIndex == WifiSetup.SECURITY_TYPE.WEP.getValue()) {
                    wifiSecurity = WifiUtils.SECURITY_WEP;

                } else if (secuIndex == WifiSetup.SECURITY_TYPE.WPA_WPA2.getValue()) {
                    wifiSecurity = WifiUtils.SECURITY_PSK;

                }

                mDevice.WIFI_SSID = ssid;
                mDevice.WIFI_PASSWORD = password;
                mDevice.WIFI_SECURITY = wifiSecurity;

                runAppCallback(ConsoleCallbackMethod.onUpdateWifi, null);
            }
            break;

            case GET_STATIC_IP:
                    // The casts come before any field is written, so a bad parameter type changes
                    // nothing. A null array, however, fails inside a loop after WIFI_ACTIVE_TYPE
                    // (and possibly earlier addresses) are already set, and onUpdateWifi is then
                    // skipped.
                    try {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "GET_STATIC_IP");
                        int[] ip = (int[])wrapper.getParam(2);
                        int[] defaultGW = (int[]) wrapper.getParam(3);
                        int subnetMask = (int) wrapper.getParam(4);
                        int[] primaryDNS = (int[]) wrapper.getParam(5);
                        int[] secondaryDNS = (int[]) wrapper.getParam(6);

                        mDevice.WIFI_ACTIVE_TYPE = WifiSetup.WIFITYPE.STATIC.getValue();
                        String ipString = "";
                        for (int i = 0; i <ip.length; i++) {
                            if (ip.length - 1 == i)
                                ipString = ipString + String.valueOf(ip[ip.length - 1- i]);
                            else
                                ipString = ipString + String.valueOf(ip[ip.length - 1- i]) +  ".";
                        }
                        mDevice.STATIC_IP_ADDRESS_MAIN = ipString;

                        String defaultGatewayString = "";
                        for (int i = 0; i <defaultGW.length; i++) {
                            if (defaultGW.length - 1 == i)
                                defaultGatewayString = defaultGatewayString + String.valueOf(defaultGW[defaultGW.length - 1 - i]);
                            else
                                defaultGatewayString = defaultGatewayString + String.valueOf(defaultGW[defaultGW.length - 1 - i]) +  ".";
                        }

                        mDevice.WIFI_STATIC_IP_GATEWAY = defaultGatewayString;

                        String primaryDNSString = "";
                        for (int i = 0; i <primaryDNS.length; i++) {
                            if (primaryDNS.length - 1 == i)
                                primaryDNSString = primaryDNSString + String.valueOf(primaryDNS[primaryDNS.length - 1 - i]);
                            else
                                primaryDNSString = primaryDNSString + String.valueOf(primaryDNS[primaryDNS.length - 1 - i]) +  ".";
                        }
                        mDevice.WIFI_STATIC_IP_DNS1 = primaryDNSString;

                        String secondaryDNSString = "";
                        for (int i = 0; i <secondaryDNS.length; i++) {
                            if (secondaryDNS.length - 1 == i)
                                secondaryDNSString = secondaryDNSString + String.valueOf(secondaryDNS[secondaryDNS.length - 1 - i]);
                            else
                                secondaryDNSString = secondaryDNSString + String.valueOf(secondaryDNS[secondaryDNS.length - 1 - i]) +  ".";
                        }
                        mDevice.WIFI_STATIC_IP_DNS2 = secondaryDNSString;

                        // The mask is stored as-is in the prefix-length field, so the device is
                        // expected to send a prefix count such as 24, not a dotted mask.
                        mDevice.WIFI_STATIC_IP_PREFIX_LENGTH = subnetMask;

                        runAppCallback(ConsoleCallbackMethod.onUpdateWifi, null);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
            break;

            case GET_ADVANCE_SUPPORT:
                Log.d("SbxAppLogic.SbxSppCommandManager", "GET_ADVANCE_SUPPORT");

                int advanceSupportNoOfNetwork = (Integer) wrapper.getParam(2);
                int[] advanceSupportNetworkId = (int[]) wrapper.getParam(3);

                if (mDevice != null) {
                    // Cleared first so the list mirrors only the latest reply. The array length,
                    // not the count parameter, decides how many IDs are stored.
                    mDevice.WIFI_ADVANCE_SUPPORT_NETWORK_ID.clear();

                    for (int i = 0; i < advanceSupportNetworkId.length; i++)
                    {
                        mDevice.WIFI_ADVANCE_SUPPORT_NETWORK_ID.add(advanceSupportNetworkId[i]);
                    }
                }
                break;

            case GET_WIFI_CONNECTION_STATE:
                Log.d("SbxAppLogic.SbxSppCommandManager", "GET_WIFI_CONNECTION_STATE");
                int getWifiConnectionState = (Integer) wrapper.getParam(2);

                if (mDevice != null)
                    mDevice.WIFI_CONNECTION_STATE = getWifiConnectionState;

                // onUpdateWifi is raised even when no device is set, so listeners must tolerate an
                // unchanged state.
                runAppCallback(ConsoleCallbackMethod.onUpdateWifi, null);
                break;

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[wifiSetupCallback] - Unknown Operation in callback: " + op.name());
                break;
        }
    }

    //===========================================================================
    private static void deviceCallbackCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback]");

        if (!isValidConnection())
            return;

        Bundle data = new Bundle();

        DeviceCallback.OPERATIONS op = (DeviceCallback.OPERATIONS) wrapper.getParam(1);
        switch (op)
        {
            case CALLBACK:
                int callbackId = (Integer) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] callbackId " + callbackId);
                // A GET_TIME request is answered straight back to the device and never reaches the
                // app. Every other callback ID is forwarded to the app unchanged.
                if (callbackId == DeviceCallback.CALLBACKMASK.GET_TIME.getValue())
                {
                    try {
                        // Adds the zone's raw offset to UTC milliseconds so the device receives
                        // local standard time. Daylight saving is not included, because
                        // getRawOffset leaves it out.
                        long time = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] time " + time);
                        byte[] payLoad = mProtocolMgr.sendDeviceCallbackTime(callbackId, time);
                        // A null or empty payload means there is nothing to send, so the request
                        // goes unanswered.
                        if (payLoad != null && payLoad.length > 0)
                        {
                            send(payLoad, payLoad.length, true);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                else {
                    CallbackData callbackData = new CallbackData().addParam(callbackId);
                    runAppCallback(ConsoleCallbackMethod.onDeviceCallback, callbackData);
                }
                break;

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] - Unknown Operation in callback: " + op.name());
                break;
        }
    }

    //===========================================================================
    private static void deviceNameCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {

            DeviceName.OPERATIONS op = (DeviceName.OPERATIONS)wrapper.getParam(1);

            switch (op) {
                case GET_DEVICE_NAME:
                    int getDeviceNameType = 0;
                    getDeviceNameType = (int) wrapper.getParam(3);

                    String getDeviceName = (String) wrapper.getParam(2);

                    Log.d("SbxAppLogic.SbxSppCommandManager", " name " + getDeviceName);
                    // A null name, "" or "DEVICE_NAME_EMPTY" counts as no name: DEVICE_NAME
                    // becomes null, but the type is still stored and the raw value is still passed
                    // to the app.
                    if (getDeviceName != null && !getDeviceName.equalsIgnoreCase("") && !getDeviceName.equalsIgnoreCase("DEVICE_NAME_EMPTY")) {
                        mDevice.DEVICE_NAME = getDeviceName;
                        mDevice.DEVICE_NAME_TYPE = getDeviceNameType;
                        CallbackData callbackData = new CallbackData()
                                .addParam(getDeviceName);
                        runAppCallback(ConsoleCallbackMethod.onUpdateDeviceName, callbackData);
                    } else {
                        mDevice.DEVICE_NAME = null;
                        mDevice.DEVICE_NAME_TYPE = getDeviceNameType;
                        CallbackData callbackData = new CallbackData()
                                .addParam(getDeviceName);
                        runAppCallback(ConsoleCallbackMethod.onUpdateDeviceName, callbackData);
                    }
                    break;

                case GET_DEVICE_NAME_SUPPORT:
                    boolean[] getDeviceNameSupport = (boolean[]) wrapper.getParam(2);
                    // Needs at least two flags. Flags are appended without clearing, so repeated
                    // replies grow the list. A shorter array throws, the exception is caught, and
                    // nothing more is added.
                    mDevice.DEVICE_NAME_SUPPORT.add(getDeviceNameSupport[0]);
                    mDevice.DEVICE_NAME_SUPPORT.add(getDeviceNameSupport[1]);

                    break;
                default:
                    Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] - Unknown Operation in callback: " + op.name());
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //===========================================================================
    private static void spotifyControlCallback(CtProtocolMgrCallbackWrapper wrapper)
    {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[spotifyControlCallback]");
        SpotifyControl.OPERATIONS op;
        try {
            op = (SpotifyControl.OPERATIONS)wrapper.getParam(1);
            switch (op) {

                case GET_SUPPORT:
                    int getSupport = (int) wrapper.getParam(2);
                    if (mDevice != null)
                    {
                        // Bit 0 of the support mask enables playback. For example, 3 gives true
                        // and 2 gives false. The raw mask is cached under the handler name and
                        // version before the follow-up queries are issued.
                        mDevice.SPOTIFY_PLAYBACK_SUPPORT = ((getSupport & 0x01) == 0) ? false : true;
                        BtProtocolCacheUtils.setSpotifySupport(
                                mAppContext, mHandlerDeviceName, mHandlerDeviceVer, getSupport);
                                // Preset mask and streaming state are requested only once support
                                // has been reported and a device is present.
                                getSpotifyPresetEmptyMask(SpotifyControl.OPERATIONS.GET_PRESET_EMPTY_MASK.getValue());
                                getSpotifyStreamingState(SpotifyControl.OPERATIONS.GET_STREAMING_STATE.getValue());
                    }

                    break;

                case GET_NUM_PRESET:
                    int getNumPreset = (Integer) wrapper.getParam(2);
                    if (mDevice != null) {
                        mDevice.SPOTIFY_PRESET_NUM = getNumPreset;
                        BtProtocolCacheUtils.setSpotifyNoOfPreset(
                                mAppContext, mHandlerDeviceName, mHandlerDeviceVer, getNumPreset);
                    }

                    break;

                case GET_PRESET_EMPTY_MASK:

                    int presetEmptyMask = (int) wrapper.getParam(2);
                    if (mDevice != null) {
                        mDevice.SPOTIFY_PRESET_EMPTY_MASK = presetEmptyMask;
                    }
                    break;

                case GET_STREAMING_STATE:

                    int streamingState = (int) wrapper.getParam(2);
                    if (mDevice != null) {
                        // Bit 0 is the preset streaming flag and bit 1 is playback. For example, 2
                        // gives preset false and playback true, and 3 gives both true.
                        mDevice.SPOTIFY_PRESET_STREAMING_STATE = ((streamingState & 0x01) != 0) ? true : false;
                        mDevice.SPOTIFY_PLAYBACK = (((streamingState >> 1) & 0x01) == 0) ? false : true;
                        Log.d("SbxAppLogic.SbxSppCommandManager", " streamingState " + streamingState);
                        Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.SPOTIFY_PRESET_STREAMING_STATE " + mDevice.SPOTIFY_PRESET_STREAMING_STATE);
                        Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.SPOTIFY_PLAYBACK " + mDevice.SPOTIFY_PLAYBACK);
                    }
                    break;

                default:
                    break;
            }
            // The app is notified for every operation, including unhandled ones and when mDevice
            // is null. Only an exception skips this call.
            CallbackData callbackData = new CallbackData().addParam(op);
            runAppCallback(ConsoleCallbackMethod.onSpotifyControlUpdate, callbackData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //===========================================================================
    private static void ledControlCallback(CtProtocolMgrCallbackWrapper wrapper){
        Log.d("SbxAppLogic.SbxSppCommandManager", "[ledControlCallback]");

        CallbackData data = new CallbackData();

        LEDControl.OPERATIONS op = null;
        try {
            // When param 0 equals 2, the operation comes as an integer in param 4 and must be
            // mapped with getEnum. Otherwise param 1 already holds the enum. If the mapping
            // returns null, the switch throws, the exception is caught, and no broadcast is sent.
            if((Integer) wrapper.getParam(0) == 2 )
            {
            op = LEDControl.OPERATIONS.getEnum((Integer) wrapper.getParam(4));
            }
            else
            {
                op = (LEDControl.OPERATIONS) wrapper.getParam(1);
            }
            switch (op) {
                case GET_SUPPORTED_MODES:
                    int[] getSupportedModes = (int[]) wrapper.getParam(5);
                    // LED lists are appended to and never cleared, so a repeated reply adds
                    // duplicate entries.
                    for (int i: getSupportedModes) {
                        mDevice.LED_SUPPORTED_MODES.add(i);
                    }
                    break;

                case GET_SUPPORTED_MODE_CUSTOMIZATION:
                    int[] getSupportedModesCustomization = (int[]) wrapper.getParam(3);
                    for (int i: getSupportedModesCustomization) {
                        mDevice.LED_SUPPORTED_MODE_CUSTOMIZATION.add(i);
                    }
                    break;

                case GET_ENABLED:
                    mDevice.LED_ENABLE = (int) wrapper.getParam(2);
                    break;

                case GET_LED_TRANSITION_COUNTER:
                    break;

                case GET_LED_MODE:
                    int groupID = (int) wrapper.getParam(2);
                    mDevice.LED_CURRENT_MODE = (int) wrapper.getParam(3);
                    Log.d("SbxAppLogic.SbxSppCommandManager", String.valueOf(mDevice.LED_CURRENT_MODE));
                    break;

                case GET_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT:
                    break;

                case GET_LED_GROUPING:
                    mDevice.LED_TAGET_TYPE = (int)wrapper.getParam(2);
                    mDevice.LED_TAGET = (int)wrapper.getParam(3);
                    mDevice.LED_GROUP_START_INDEX = (int)wrapper.getParam(4);
                    mDevice.NUMBER_OF_LED_GROUPS = (int)wrapper.getParam(5);
                    int[] groupIndex = (int[]) wrapper.getParam(6);
                    for (int i: groupIndex) {
                        mDevice.LED_GROUP_INDEX.add(i);
                    }
                    break;

                case SET_LED_GROUPING:
                    break;

                case SET_ENABLED:
                    break;

                case SET_LED_MODE:
                    break;

                case SET_LED_MODE_CUSTOMIZATION:
                    int setModeCustomizationControl = (int) wrapper.getParam(2);
                    switch (setModeCustomizationControl){
                        // Only control value 0 is handled here. The byte array must hold at least
                        // four entries: index 1 is the target, and for MODE, index 2 is the mode
                        // and index 3 is the customization index.
                        case 00:
                            //set
                            byte[] values = (byte[]) wrapper.getParam(3);
                            byte target = values[1];
                            byte mode;
                            byte customizationIndex;
                            switch (LEDControl.TARGET_TYPE.getEnum(target)) {
                                case MODE:
                                    mode = values[2];
                                    mDevice.LED_CURRENT_MODE = mode;
                                    customizationIndex = values[3];
                                    mDevice.LED_CURRENT_CUSTOMIZATION = customizationIndex;

                                    // -1 fills the slots that have no value in this reply. The
                                    // order must match the GET_LED_MODE_CUSTOMIZATION branch.
                                    data.addParam(-1);
                                    data.addParam(mDevice.LED_ENABLE);
                                    data.addParam(mDevice.LED_CURRENT_MODE);
                                    data.addParam(-1);
                                    data.addParam(mDevice.LED_CURRENT_CUSTOMIZATION);
                                    data.addParam(null);
                                    data.addParam(null);
                                    data.addParam(null);
                                    runAppCallback(ConsoleCallbackMethod.onLEDControlUpdate, data);
                                    break;

                                default:
                                    break;
                            }
                    }
                    break;

                case GET_LED_MODE_CUSTOMIZATION:
                    //get
                    ArrayList<Integer> customizationList = new ArrayList<>();
                    int ledModeCustomizationStartIndex = -1;
                    int[] customization;

                    int targetControl = (int) wrapper.getParam(4);
                    customization = (int[]) wrapper.getParam(5);

                    // For a COLOUR target, element 0 is the start index and the remaining elements
                    // are colours. For example, {5, 0xFF0000, 0x00FF00} gives start index 5 and
                    // the colours {0xFF0000, 0x00FF00}. For any other target, every element is
                    // treated as a value.
                    for (int i=0; i<customization.length; i++) {
                        if (i == 0 && targetControl == LEDControl.CUSTOMIZATION.COLOUR.getValue()) {
                            mDevice.LED_CUSTOMIZATION_START_INDEX = customization[i];
                            ledModeCustomizationStartIndex = customization[i];
                        } else {
                            // The clear runs once per element, so after the loop the device list
                            // holds only the last value. The full list is kept in
                            // customizationList.
                            mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.clear();
                            mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.add(customization[i]);
                            customizationList.add(customization[i]);
                        }
                    }

                    // Rebuilds the array without the start index, so the value passed to the app
                    // holds only the values.
                    customization = new int[customizationList.size()];
                    for(int i = 0; i < customizationList.size(); i++) {
                        if (customizationList.get(i) != null) {
                            customization[i] = customizationList.get(i);
                        }
                    }

                    // Callback parameters are positional, and consumers of onLEDControlUpdate read
                    // them by index. Keep this order and the trailing nulls in step with the
                    // SET_LED_MODE_CUSTOMIZATION branch.
                    data.addParam(-1);
                    Log.d("SbxAppLogic.SbxSppCommandManager", String.valueOf(-1));
                    data.addParam(mDevice.LED_ENABLE);
                    data.addParam(mDevice.LED_CURRENT_MODE);
                    data.addParam(ledModeCustomizationStartIndex);
                    Log.d("SbxAppLogic.SbxSppCommandManager", String.valueOf(ledModeCustomizationStartIndex));
                    data.addParam(targetControl);
                    data.addParam(customization);

                    // The regex strips commas, brackets and spaces, so {1, 2} logs as "12".
                    Log.d("SbxAppLogic.SbxSppCommandManager", Arrays.toString(customization).replaceAll("[\\,\\[\\]\\ ]",""));
                    for (int colour: customization) {
                        // Masks to the low 24 bits so the value prints as #RRGGBB. For example,
                        // 0xFF00FF00 prints as "#00FF00".
                        Log.d("SbxAppLogic.SbxSppCommandManager",("customization in hex: " + String.format("#%06X", (0xFFFFFF & colour))));
                    }

                    String deviceName = null;
                    data.addParam(null);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "LED Name: " + deviceName);
                    int[] laye = null;

                    data.addParam(null);
                    Log.d("SbxAppLogic.SbxSppCommandManager", Arrays.toString(laye).replaceAll("[\\,\\[\\]\\ ]",""));
                    runAppCallback(ConsoleCallbackMethod.onLEDControlUpdate, data);
                    break;

                case GET_LED_SLOT_SUPPORT:
                    break;

                case SET_ACTIVE_LED_SLOT:
                    break;

                case GET_ACTIVE_LED_SLOT:
                    break;

                case SAVE_LED_PROFILE:
                    break;

                case GET_LED_PROFILE_NAME_SUPPORT:
                    break;

                case GET_LED_PROFILE_NAME:
                    mDevice.LED_PROFILE_NAME = (String) wrapper.getParam(2);
                    String ledProfileName = (String) wrapper.getParam(2);
                    break;

                case SET_LED_PROFILE_NAME:
                    break;

                case SET_LED_PROFILE_STATE:
                    break;

                case GET_LED_PROFILE_STATE:
                    break;

                case GET_LED_INFO:
                    boolean withEnableControlAccess = (boolean) wrapper.getParam(2);
                    int totalNumberOfLEDs = (int) wrapper.getParam(3);
                    int activeProfileSlotIndex = (int) wrapper.getParam(4);
                    int[] positionInfoMask = (int[]) wrapper.getParam(5);
                    int[] positionInfoIndex = (int[]) wrapper.getParam(6);
                    for (int i: positionInfoMask) {
                        mDevice.LED_POSITION_INFO_MASK.add(i);
                    }
                    for (int i: positionInfoIndex) {
                        mDevice.LED_POSITION_INFO_INDEX.add(i);
                    }
                    break;

                case RESTORE_LED_PROFILE:
                    break;

                case COPY_LED_PROFILE:
                    break;

                case SWAP_LED_PROFILE:
                    break;

                case SET_RESTART:
                    break;

                default:
                    Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] - Unknown Operation in callback: " + op);
                    break;
            }
            // The refresh broadcast goes out after every operation, including those that store
            // nothing. It is skipped only when an exception occurs earlier.
            mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL", "OPERATION", op.getValue());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * Holds static state for a single device. The transfer methods lock on the class, post their work
     * to mHandler, and do nothing while mHandler is null.
     */
	private static void DataStoreCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "DataStoreCallback");
			
			DataStore.OPERATIONS OP = ((DataStore.OPERATIONS)paramArrayOfObjects.getParam(1));
			int dataIndex, status;
			switch(OP) {
			case GET: {
				Log.d("SbxAppLogic.SbxSppCommandManager", "DataStoreCallback GET");
				dataIndex = (Integer)paramArrayOfObjects.getParam(2);
				status = (Integer)paramArrayOfObjects.getParam(3);
				int value = (Integer)paramArrayOfObjects.getParam(4);
				if (mDevice != null) {
	                if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_MAIN.getValue()) {
	                	mDevice.DATASTORE_DISTANCE_MAIN = value;
	                	Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.DATASTORE_DISTANCE_MAIN " + mDevice.DATASTORE_DISTANCE_MAIN);
	                } else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_SUB.getValue()) {
	                	mDevice.DATASTORE_DISTANCE_SUB = value;
	                	Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.DATASTORE_DISTANCE_SUB " + mDevice.DATASTORE_DISTANCE_SUB);
	                } else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_UNIT.getValue()) {
	                	mDevice.DATASTORE_DISTANCE_UNIT = value;
	                	Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.DATASTORE_DISTANCE_UNIT " + mDevice.DATASTORE_DISTANCE_UNIT);
	                }
				}
			} break;
			case SUPPORT: {
				Log.d("SbxAppLogic.SbxSppCommandManager", "DataStoreCallback SUPPORT");
				int count = (Integer)paramArrayOfObjects.getParam(2);
				int[] index = (int[])paramArrayOfObjects.getParam(3);
				if (mDevice != null) {
					synchronized (mDevice.DATASTORE_SUPPORTED_ID) {
						mDevice.DATASTORE_SUPPORTED_ID.clear();						
					}				
					// The array length, not count, decides how many IDs are stored.
					for (int i = 0; i < index.length; i++) {
						mDevice.DATASTORE_SUPPORTED_ID.add(index[i]);
					}
				}
			} break;
			default:
				break;
			}
			// This fires for every operation, including unknown ones and when no device is set.
			runAppCallback(ConsoleCallbackMethod.onDataStoreUpdate, 
					(new CallbackData().addParam(OP)));
		}
		catch(Exception ex) {
			// Exceptions are printed, not rethrown, so a bad parameter only skips the update.
			ex.printStackTrace();
		}
	}
	private static void advancedDeviceFwInfoCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[advancedDeviceFwInfoCallback]");
		// Unlike the other callbacks, this one has no exception handler, so a parameter of the
		// wrong type reaches the caller.
		if(!isValidConnection()){ return; }
		int type, status;
		byte[] data;
		Bundle bundle = new Bundle();
		
		AdvancedDeviceFwInfo.OPERATIONS OP = ((AdvancedDeviceFwInfo.OPERATIONS)paramArrayOfObjects.getParam(1));
		switch(OP) {
		case GET_FW_CRASH_INFO: {
			Log.d("SbxAppLogic.SbxSppCommandManager", "GET_FW_CRASH_INFO");
			type = (Integer)paramArrayOfObjects.getParam(2);
			status = (Integer)paramArrayOfObjects.getParam(3);
			
			data = (byte[])paramArrayOfObjects.getParam(4);
			
			runAppCallback(ConsoleCallbackMethod.onUpdateCrashInfo, 
					(new CallbackData())
					.addParam(type)
					.addParam(status)
					.addParam(data));

		}
		break;
		default: Log.e("SbxAppLogic.SbxSppCommandManager", "[advancedDeviceFwInfoCallback] - Unknown Operation in callback: " + OP.name());
		}
	}
	
	private static void modifyMalcolmParamCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "modifyMalcolmParamCallback");
			
			MalcolmModifyProfile.OPERATION OP = ((MalcolmModifyProfile.OPERATION)paramArrayOfObjects.getParam(1));
			int profileIndex, enable;
			CallbackData cData = null;
			switch(OP) {
			case GET_ENABLE: {
				profileIndex = (Integer)paramArrayOfObjects.getParam(3);
				enable = (Integer)paramArrayOfObjects.getParam(4);
				// Enable goes first and the profile index second, the reverse of the order they
				// arrive in.
				cData = new CallbackData();
				cData.addParam(enable);
				cData.addParam(profileIndex);
				runAppCallback(ConsoleCallbackMethod.onModifyMalcolmParamUpdate, cData);
				
			} break;
			default:
				break;
			}
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}	
	private static void getRelayMessageInfoCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "getRelayMessageInfoCallback");
			
			GetRelayMessageInfo.OPERATIONS OP = ((GetRelayMessageInfo.OPERATIONS)paramArrayOfObjects.getParam(1));
			int deviceBType;
			switch(OP) {
			case GET_DEVICE_B_CONNECTION_STATE: {
				int deviceB = (Integer)paramArrayOfObjects.getParam(2);
				deviceBType = (Integer)paramArrayOfObjects.getParam(3);
				// Items in the subwoofer list are the same objects as in the main list, so a
				// subwoofer can have its state set twice with the same value.
				if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST != null) {
	                for (int i = 0; i < mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.size(); i++) {
	                    if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).id == deviceB) {
	                        mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).setState(deviceBType);                        
	                    }
	                }
				}
				
				for(int i = 0; i < mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.size(); i++) { 
					Log.d("SbxAppLogic.SbxSppCommandManager", " type " +mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).id);
					if (mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).id == deviceB) {
						mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).setState(deviceBType);                        
					}
				} 
			} break;
			case DISCOVER_CONNECTED_DEVICE: {
				mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.clear();
				mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.clear();
				
				int count = (Integer)paramArrayOfObjects.getParam(2);
				int[] ids = (int[])paramArrayOfObjects.getParam(3);
				int[] types = (int[])paramArrayOfObjects.getParam(4);
				// count, not the array lengths, bounds this loop. Shorter arrays throw, and the
				// exception is caught below.
				for(int i = 0; i < count; i++) {
					ConnectedItem bsi = new ConnectedItem();
					bsi.id = ids[i];
					bsi.type = types[i];
					mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.add(bsi);
				}
				
				// This count ends equal to the size of the subwoofer list.
				mDevice.SUBWOOFER_CONNECTED_COUNT = 0;
				for(int i = 0; i < mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.size(); i++) { 
					Log.d("SbxAppLogic.SbxSppCommandManager", " type " +mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).type);
					
					if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).type == 
							RelayMsg.RELAY_DEVICES_TYPE.SUBWOOFER.getValue()) {
						mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.add(mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i));
						mDevice.SUBWOOFER_CONNECTED_COUNT += 1;
					}
				}

			} break;
			default:
				break;
			}
			// This fires with no data for every operation, including unknown ones.
			runAppCallback(ConsoleCallbackMethod.onRelayMsgInformation, null);
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	private static void getRelayDevCommCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {		
			Log.d("SbxAppLogic.SbxSppCommandManager", "getRelayMessageInfoCallback");
			RelayDevComm.OPERATIONS OP = ((RelayDevComm.OPERATIONS)paramArrayOfObjects.getParam(1));
			switch(OP) {
			default:
				break;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	//dts control
	private static void processDtsControlSupport(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_CONTROL_SUPPORT_MASK = (Integer) paramArrayOfObjects.getParam(2);
		// The mask is cached under the current device name and version.
		BtProtocolCacheUtils.setDtsSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_CONTROL_SUPPORT_MASK);
	}
	private static void processDialogControl(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		int mask = (Integer) paramArrayOfObjects.getParam(2);
		// A set 0x80 bit means dialog normalization is unavailable, and bit 0 means it is on. A
		// mask of 0x81 therefore reads as unavailable but enabled.
		mDevice.DTS_DIALOG_NORMALIZATION_AVAILABLE = (mask & (0x80)) > 0 ? false : true;
		mDevice.DTS_DIALOG_NORMALIZATION_ENABLE = (mask & (0x01)) > 0 ? true : false;
		
		Log.d("SbxAppLogic.SbxSppCommandManager", "DTS_DIALOG_NORMALIZATION_AVAILABLE is " + mDevice.DTS_DIALOG_NORMALIZATION_AVAILABLE + " DTS_DIALOG_NORMALIZATION_ENABLE is " + mDevice.DTS_DIALOG_NORMALIZATION_ENABLE);
	}
	private static void processDialogControlLevel(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL = (Integer) paramArrayOfObjects.getParam(2);
	}
	private static void processDialogControlLevelSupport(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MAX = (Integer) paramArrayOfObjects.getParam(2);
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MIN = (Integer) paramArrayOfObjects.getParam(3);
		mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_STEP = (Integer) paramArrayOfObjects.getParam(4);
		BtProtocolCacheUtils.setDtsDialogControlLevelMaxSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MAX);
		BtProtocolCacheUtils.setDtsDialogControlLevelMinSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_MIN);
		BtProtocolCacheUtils.setDtsDialogControlLevelStepSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, mDevice.DTS_DIALOG_NORMALIZATION_LEVEL_STEP);
	}
	private static void processDynamicRangeControl(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		// Any nonzero value counts as enabled.
		mDevice.DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE = ((int)paramArrayOfObjects.getParam(2)) == 0 ? false : true;
	}
	private static void processDynamicRangeControlScaleFactor(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL = (Integer) paramArrayOfObjects.getParam(2);
	}
	private static void processDynamicRangeControlScaleFactorSupport(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL_STEP = (Integer) paramArrayOfObjects.getParam(2);
	}
	private static void processNeuralX(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_NEURAL_X_ENABLE = ((int)paramArrayOfObjects.getParam(2)) == 0 ? false : true;
	}
	private static void processVirtualizationMode(CtProtocolMgrCallbackWrapper paramArrayOfObjects) {
		mDevice.DTS_SUPER_WIDE = ((int)paramArrayOfObjects.getParam(2)) == 0 ? false : true;
	}

	private static void getDtsDevCommCallback(CtProtocolMgrCallbackWrapper paramArrayOfObjects)	{
		try {
			DtsControl.OPERATIONS OP = ((DtsControl.OPERATIONS)paramArrayOfObjects.getParam(1));
			switch(OP) {
			case GET_DTS_CONTROL_SUPPORT:
				processDtsControlSupport(paramArrayOfObjects);
				break;
			case GET_VIRTUALIZATION_MODE:
				processVirtualizationMode(paramArrayOfObjects);
				break;
			case GET_DIALOG_CONTROL:
				processDialogControl(paramArrayOfObjects);
				break;
			case GET_DIALOG_CONTROL_LEVEL:
				processDialogControlLevel(paramArrayOfObjects);
				break;
			case GET_DIALOG_CONTROL_LEVEL_SUPPORT:
				processDialogControlLevelSupport(paramArrayOfObjects);
				break;
			case GET_DYNAMIC_RANGE_CONTROL:
				processDynamicRangeControl(paramArrayOfObjects);
				break;
			case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR:
				processDynamicRangeControlScaleFactor(paramArrayOfObjects);
				break;
			case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT:
				processDynamicRangeControlScaleFactorSupport(paramArrayOfObjects);
				break;
			case GET_NEURAL_X:
				processNeuralX(paramArrayOfObjects);
				break;
			default:
				break;
			}

			// This fires after every operation with one null parameter, even when nothing was
			// updated.
			runAppCallback(ConsoleCallbackMethod.onUpdateDtsControl, (new CallbackData().addParam(null)));

		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//data transfer
	public static synchronized void transferDataWithResumeSupport(byte[] data, int dataTypeID, int metaDataSize) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "transferDataWithResumeSupport");
		// A transfer marked RETRY is restarted from its stored data, length and type, and the
		// arguments are ignored. An empty call while a transfer is transmitting leaves that
		// transfer untouched.
		if(mDataTransfer != null && mDataTransfer.Status == FileTransferToDevice.STATUS.RETRY.getValue()) {						
			if(mHandler != null) {
				Log.d("SbxAppLogic.SbxSppCommandManager", "Error handling, re-send MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT command");
				mDataTransfer.Status = FileTransferToDevice.STATUS.TRANSMITTING.getValue();
				// Pending messages 5 and 6 are dropped before each new command so they cannot run
				// after it. Every sender here does the same.
				mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
				mHandler.removeMessages(MSG_DEVICE_INFO);
				// Only the low seven bits of the type ID are sent, so 0x85 goes out as 0x05.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT,
						new Object[] {
						FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue(),
						mDataTransfer.Data.length,
						(mDataTransfer.DataTypeID&0x7F)}));
			}
		}
		else if(mDataTransfer != null && 
				mDataTransfer.Status == FileTransferToDevice.STATUS.TRANSMITTING.getValue() &&
				data.length <= 0) {
			//do nothing
		}
		else {
			// Any other call replaces the current transfer, and its progress is lost.
			mDataTransfer = new FileTransferItem(data, dataTypeID);
			mDataTransfer.GetOperation = false;
			mDataTransfer.Stage = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
			mDataTransfer.MetaDataSize = metaDataSize;
			mDataTransfer.StartTime = System.currentTimeMillis();
			if(mHandler != null) {
				mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
				mHandler.removeMessages(MSG_DEVICE_INFO);
				// The same seven-bit mask applies to a new transfer.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT,
						new Object[] {
						FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue(),
						data.length,
						(dataTypeID&0x7F)}));
			}
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportSetup(int optional, int command, int dataSize, int maxPacketSize, int slotCount, int CompressionType) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportSetup");
		if(mHandler != null) {
			mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
			mHandler.removeMessages(MSG_DEVICE_INFO);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SETUP,
					new Object[] {
					FileTransferToDevice.STAGES.SETUP.getValue(),
					optional,
					command,
					dataSize,
					maxPacketSize,
					slotCount,
					CompressionType}));
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportData(int slot, byte[] value, int start, int len) {
		if(mHandler != null) {
			// The range is copied because the message is handled later and the caller may reuse
			// the array. start plus len must not pass the end of value, or arraycopy throws.
			byte[] data = new byte[len];
			System.arraycopy(value, start, data, 0, len);
			mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
			mHandler.removeMessages(MSG_DEVICE_INFO);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_DATA, 
					new Object[] {
					FileTransferToDevice.STAGES.DATA.getValue(),
					slot,
					len,
					data}));
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportShiftWindowAck(int delta) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportShiftWindowAck");
		if(mHandler != null) {
			mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
			mHandler.removeMessages(MSG_DEVICE_INFO);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SHIFT_WINDOW, 
					new Object[] {
					FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue(),
					delta}));
		}
	}
	
	public static synchronized void fileTransferWithResumeSupportInfo(int serialNum, int windowDelta) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportInfo");
		if(mHandler != null) {
			mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
			mHandler.removeMessages(MSG_DEVICE_INFO);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_INFORMATION,
					new Object[] {
					FileTransferToDevice.STAGES.INFORMATION.getValue(),
					serialNum,
					windowDelta}));
		}
	}
	
	/**
	 * mDataTransfer is read without a null check, so a transfer must already have been started by
	 * transferDataWithResumeSupport. Each call resets the batch count and restarts the timeout.
	 */
	public static synchronized void fileTransferWithResumeSupportSendDataSlots(int optional, int slots) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportSendDataSlots");
		mDataTransfer.LastBatchNumPacketTransmitted = 0; //reset
		// Each packet carries its header inside MaxPacketSize, so the payload is smaller. If
		// MaxPacketSize is 512 and the header takes 12 bytes, each packet holds 500 bytes, and
		// after 4 packets the offset is 2000.
		int packetSize = mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize();
		int offset = mDataTransfer.PacketTransmitted * packetSize;
        // One batch sends at most SlotCount packets, or fewer when fewer packets remain.
        int ctr = mDataTransfer.TotalPacketCount - mDataTransfer.PacketTransmitted;
        if (ctr > mDataTransfer.SlotCount) {
            ctr = mDataTransfer.SlotCount;
        }
        
        Log.d("SbxAppLogic.SbxSppCommandManager", "Offset: " + offset);
        
        //set transfer timeout
		int timeout = mDataTransfer.SlotCount * 1000;
		Runnable transferTimeOut = new Runnable() {
			@Override
			public void run() {
				Log.e("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportSendDataSlots - Timeout!");
				notifyDelegateFileTransferStatus(SbxSppCommandManager.mDataTransfer.DataTypeID, FileTransferToDevice.STATUS.TIME_OUT.getValue(), false);
			}
		};
		// Cancelling the old timer first keeps only one timeout pending. The timer fires on the
		// scheduler thread, outside this class's lock.
		if(TransferTimeoutTimerHandler != null) {
			TransferTimeoutTimerHandler.cancel(true);
		}
		TransferTimeoutTimerHandler = scheduler.schedule(transferTimeOut, timeout, TimeUnit.MILLISECONDS);
		
		boolean lastPacket = false;
        int bit = 1;
        // Bit i of slots belongs to slot i of this window, and bit doubles on each pass, so slot 3
        // is tested against 8. Offset and the packet counters move only when a slot is actually
        // sent.
        for(mDataTransfer.Slot = 0; mDataTransfer.Slot < ctr; mDataTransfer.Slot++) {
        	// The packet that reaches the end of Data is trimmed to what remains and marks the
        	// batch as last. With 2300 bytes at offset 2000, the last packet is 300 bytes.
        	if((offset+packetSize) >= mDataTransfer.Data.length) {
        		packetSize = mDataTransfer.Data.length - offset;
        		lastPacket = true;
        	}
        	
        	// a set bit in slots marks a slot that needs no sending
        	if((slots & bit) != bit) {
        		SbxSppCommandManager.fileTransferWithResumeSupportData(mDataTransfer.Slot, mDataTransfer.Data, offset, packetSize);
	        	mDataTransfer.PacketTransmitted++;
	        	mDataTransfer.LastBatchNumPacketTransmitted++;
	        	offset += packetSize;
        	}        	
        	bit *= 2;
        }
        runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportSendStatus, 
        		(new CallbackData())
        		.addParam(mDataTransfer.DataTypeID)
        		.addParam(FileTransferToDevice.STATUS.TRANSMITTING.getValue())
        		.addParam(mDataTransfer.DataSizeTransmitted)
        		.addParam(mDataTransfer.Data.length));
        
        if(lastPacket) {
        	Log.d("SbxAppLogic.SbxSppCommandManager", "Sending Last Info to end transfer");
        	mDataTransfer.Stage = FileTransferToDevice.STAGES.INFORMATION.getValue();
        	mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
        	// ctr is narrowed to a byte, so counts above 127 arrive negative.
        	SbxSppCommandManager.fileTransferWithResumeSupportInfo(-128, (byte) ctr);
        }
        
	}

    /*
     * @brief Command Manager used for SPP Connection Handling
     */
	/* ...................................................................
	 * .                                                                 .
	 * .                          Public APIs                            .
	 * .                                                                 .
	 * ................................................................... */

    public static synchronized void fileTransferWithResumeSupportAdditionalInfo() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportAdditionalInfo");
        // The task reads mDataTransfer when it fires, so it reports the DataTypeID of whatever
        // transfer is current at that moment.
        Runnable TransferTimeoutTimerTask = new Runnable() { // only executed if no response arrives
            @Override
            public void run() {
                Log.e("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportAdditionalInfo - Timeout!");
                notifyDelegateFileTransferStatus(
                        mDataTransfer.DataTypeID,
                        FileTransferToDevice.STATUS.TIME_OUT.getValue(), false);
            }
        };

        // Only one timeout is kept at a time. Cancelling the previous one stops a stale timer from
        // reporting TIME_OUT after a newer command.
        if (TransferTimeoutTimerHandler != null)
            TransferTimeoutTimerHandler.cancel(true);
        TransferTimeoutTimerHandler = scheduler.schedule(TransferTimeoutTimerTask, 5000, TimeUnit.MILLISECONDS);

        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            mHandler.removeMessages(MSG_DEVICE_INFO);
            Object[] obj = new Object[1];
            obj[0] = FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue();
            mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_ADDITIONAL_INFO, obj));
        }
    }

    /**
     * Requires mDataTransfer to be set. Resends the slots of the last batch whose bits are set in
     * bitmask.
     */
    public static synchronized void fileTransferWithResumeSupportResendDataSlots(int slot, int bitmask) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportResendDataSlots");
        int payloadSize = mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize();
        // The batch starts at the first packet of the last batch. For example, with MaxPacketSize
        // 100 and a 10-byte header, payload is 90; with 12 packets sent and 4 in the last batch,
        // the offset is 8 * 90 = 720.
        int offset = (mDataTransfer.PacketTransmitted - mDataTransfer.LastBatchNumPacketTransmitted) * payloadSize;
        // Counts the packets left from the batch start, capped at SlotCount.
        int nCount = mDataTransfer.TotalPacketCount - (mDataTransfer.PacketTransmitted - mDataTransfer.LastBatchNumPacketTransmitted);
        if (nCount > mDataTransfer.SlotCount)
            nCount = mDataTransfer.SlotCount;

        Log.d("SbxAppLogic.SbxSppCommandManager", "Offset: " + offset);

        // Allows one second per slot, so 8 slots give 8000 ms.
        int timeout = mDataTransfer.SlotCount * 1000;

        Runnable TransferTimeoutTimerTask = new Runnable() { // only executed if no response arrives
            @Override
            public void run() {
                Log.e("SbxAppLogic.SbxSppCommandManager", "fileTransferWithResumeSupportResendDataSlots - Timeout!");
                notifyDelegateFileTransferStatus(
                        mDataTransfer.DataTypeID,
                        FileTransferToDevice.STATUS.TIME_OUT.getValue(), false);
            }
        };

        if (TransferTimeoutTimerHandler != null)
            TransferTimeoutTimerHandler.cancel(true);
        TransferTimeoutTimerHandler = scheduler.schedule(TransferTimeoutTimerTask, timeout, TimeUnit.MILLISECONDS);

        // Each resend adds another 5 ms to the sleep interval, and to the Bluz library's own delay
        // when that socket is used. These increases add up across resends.
        threadSleepDelay += 5;

        if (mSocket instanceof SbxSocketBluz)
        {
            ((SbxSocketBluz)mSocket).getBluzLib().threadSleepDelay += 5;
        }

        int nMask;
        nMask = 1;
        mDataTransfer.Slot = 0;

        while(mDataTransfer.Slot < nCount)
        {
            // The last slot only carries the remaining bytes
            if((offset + payloadSize) >= mDataTransfer.Data.length)
            {
                payloadSize = mDataTransfer.Data.length - offset;
            }

            // Bit n of bitmask selects slot n. For example, 0b101 resends slots 0 and 2.
            if ((bitmask & nMask) == nMask)
            {
                Log.d("SbxAppLogic.SbxSppCommandManager", "Resend Slot " + mDataTransfer.Slot);
                fileTransferWithResumeSupportData(mDataTransfer.Slot, mDataTransfer.Data, offset, payloadSize);
            }

            // The offset also advances past slots that are not resent, so every slot keeps its own
            // position in Data.
            offset += payloadSize;
            nMask *= 2;
            mDataTransfer.Slot++;
        }
    }

    /* This function will tell Java Layer to know that there is a new get transfer request coming */
    public static synchronized void getTransferDataWithResumeSupport(int dataType, int totalSize) {
        // A new get transfer starts only when none is transmitting. A request that arrives during
        // a transmission is ignored.
        if((mDataTransfer == null) || (mDataTransfer.Status != FileTransferToDevice.STATUS.TRANSMITTING.getValue())) {
            mDataTransfer = new FileTransferItem(dataType);
            mDataTransfer.GetOperation = true;
            mDataTransfer.Stage = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
            mDataTransfer.MetaDataSize = totalSize;
            mDataTransfer.StartTime = System.currentTimeMillis();
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
                mHandler.removeMessages(MSG_DEVICE_INFO);
                Object[] obj = new Object[3];
                obj[0] = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
                obj[1] = 0;
                // Keeps the low 7 bits of dataType and sets the top bit, so both 0x05 and 0x85
                // become 0x85.
                obj[2] = (dataType & 0x7F) | 0x80;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT, obj));
            }
        }
    }

    /* Notifies the Java layer of the setup parameters */
    public static synchronized void getFileTransferWithResumeSupportSetup(int bridgeID, int  baud, int charSize, int parity) {
        // Like the other callbacks, this drops pending messages 5 and 6 before posting, and puts
        // the stage in obj[0].
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            mHandler.removeMessages(MSG_DEVICE_INFO);
            Object[] obj = new Object[5];
            obj[0] = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
            obj[1] = bridgeID;
            obj[2] = baud;
            obj[3] = charSize;
            obj[4] = parity;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SETUP_FOR_GET_TRANSFER,obj));
        }
    }

    public static synchronized void getFileTransferWithResumeSupportSetupAck(int status) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            mHandler.removeMessages(MSG_DEVICE_INFO);
            Object[] obj = new Object[2];
            obj[0] = FileTransferToDevice.STAGES.SETUP.getValue();
            obj[1] = status;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SETUP_ACK_FOR_GET_TRANSFER,obj));
        }
    }

    public static synchronized void getFileTransferWithResumeSupportDataAck(int status, int receivingSlot, int slotStatus) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            mHandler.removeMessages(MSG_DEVICE_INFO);
            Object[] obj = new Object[4];
            obj[0] = FileTransferToDevice.STAGES.DATA.getValue();
            obj[1] = status;
            obj[2] = receivingSlot;
            obj[3] = slotStatus;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_DATA_ACK_FOR_GET_TRANSFER, obj));
        }
    }

    public static synchronized void getFileTransferWithResumeSupportShiftWindowAck(int status) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
            mHandler.removeMessages(MSG_DEVICE_INFO);
            Object[] obj = new Object[2];
            obj[0] = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
            obj[1] = status;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SHIFT_WINDOW_GET_TRANSFER,obj));
        }
    }
    /**
     * Routes by direction and does nothing when no transfer exists.
     */
    private static synchronized void processTransferWithResumeSupport(CtProtocolMgrCallbackWrapper param) {
        if (mDataTransfer != null) {
            if (mDataTransfer.GetOperation)
                processTransferWithResumeSupportReceive(param);
            else
                processTransferWithResumeSupportSend(param);
        }
    }

    /*
     * Holds one transfer at a time in static fields. The handler below is static synchronized, so
     * device callbacks and the timeout task are processed one after another on the class lock.
     */
    /**
     * Drives the send-with-resume state machine from each device response. The stage is taken from
     * the event code and parameters, and falls back to mDataTransfer.Stage when none of them
     * match. mDataTransfer must be non-null on entry, because it is read before anything else.
     */
    private static synchronized void processTransferWithResumeSupportSend(CtProtocolMgrCallbackWrapper wrapper) {
        // I can handle both protocol level response and file transfer level response.
        int iStage = 0;
        // Status becomes FAILED here, so only the first callback after a timeout takes this path.
        if (mDataTransfer.Status == FileTransferToDevice.STATUS.TIME_OUT.getValue()) {
            //if the tranfer was timed out then simply notify the host.
            Log.d("SbxAppLogic.SbxSppCommandManager", "processTransferWithResumeSupportSend, timeout");
            mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
            notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
            return;
        }
        // Start from the last recorded stage. The checks below override it only for a recognised
        // command or stage code.
        iStage = mDataTransfer.Stage;
        final int evenCode = (int) wrapper.getParam(0);
        if (evenCode == 0x98) {
            final int commandCode = (int) wrapper.getParam(1);
            if(commandCode == FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue()) {
                iStage = FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue();
            } else if (commandCode == FileTransferToDevice.STAGES.DATA.getValue()) {
                iStage = FileTransferToDevice.STAGES.DATA.getValue();
            } else if (commandCode == FileTransferToDevice.STAGES.UNKNOWN.getValue()
                    && iStage == FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue()) {
                //Window Timeout
                fileTransferWithResumeSupportAdditionalInfo();
                return;
            }
        } else if (evenCode == 0x02) {
            final int commandCode = (int) wrapper.getParam(1);
            if(commandCode == 0x98) {
                // For event 0x02 the stage is in param 4. Values other than SETUP or SHIFT_WINDOW
                // leave the recorded stage in place.
                final int stageCode = (int) wrapper.getParam(4);
                if (stageCode == FileTransferToDevice.STAGES.SETUP.getValue()) {
                    iStage = FileTransferToDevice.STAGES.SETUP.getValue();
                } else if(stageCode == FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue()){
                    iStage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                }
            }
        } else {
            // Any event code other than 0x98 or 0x02 is treated as the INFORMATION stage.
            iStage = FileTransferToDevice.STAGES.INFORMATION.getValue();
        }

        int ilastDataSizeWritten = 0;
        int ilastChecksum = 0;
        int iNumOfWindowSlots = 1;
        int iMaxPktSize = 256;
        boolean bResumeTransfer = false;
        Log.d("SbxAppLogic.SbxSppCommandManager", "ProcessTransferWithResumeSupportSend Stage=" + iStage);

        if (iStage == FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue()) {
            ilastDataSizeWritten = (int) wrapper.getParam(2);
            ilastChecksum = (int) wrapper.getParam(3);
            // The device reports one less than the slot count, so param 4 = 3 gives 4 window
            // slots.
            iNumOfWindowSlots = 1 + (int) wrapper.getParam(4);
            iMaxPktSize = (int) wrapper.getParam(5);

            Log.d("SbxAppLogic.SbxSppCommandManager", "Last RR Data size transmitted: " + ilastDataSizeWritten);
            Log.d("SbxAppLogic.SbxSppCommandManager", "Last RR Checksum : " + ilastChecksum);

            // The packet size is the smaller of the device value and sMaxPayloadSize, then capped
            // at 1024. With sMaxPayloadSize at 16, a device value of 256 gives 16. The 1024 cap
            // only applies if sMaxPayloadSize is set above 1024.
            if (iMaxPktSize > sMaxPayloadSize) {
                iMaxPktSize = sMaxPayloadSize;
            }

            if (iMaxPktSize > 1024) {
                mDataTransfer.MaxPacketSize = 1024;
            } else {
                mDataTransfer.MaxPacketSize = iMaxPktSize;
            }

            Log.v("SbxAppLogic.SbxSppCommandManager", "Using packet size " + mDataTransfer.MaxPacketSize);

            // This is the data bytes per packet. MaxPacketSize must exceed the header size, since
            // this value is divided by below. For example, with a 10-byte header a 16-byte packet
            // carries 6 data bytes.
            int dataPacketSize = mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize();

            if (mDataTransfer.DataTypeID == FileTransferToDevice.TYPES.RR_PROFILE.getValue()
                    || mDataTransfer.DataTypeID == FileTransferToDevice.TYPES.FIRMWARE.getValue()) {
                // CRC32 is taken over the whole buffer. The int cast keeps the low 32 bits, so
                // CRCs above 0x7FFFFFFF become negative ints before being compared with the device
                // value.
                CRC32 objChecksum = new CRC32();
                objChecksum.update(mDataTransfer.Data);
                final int iCSData = (int) objChecksum.getValue();
                Log.d("SbxAppLogic.SbxSppCommandManager", "RR Data Size: " + mDataTransfer.Data.length);
                Log.d("SbxAppLogic.SbxSppCommandManager", "RR Checksum : " + iCSData);

                // For Accent BLE firmware, the major and minor version strings are compared with
                // "1" and "2". A version below 1.2 forces ilastDataSizeWritten to 0, which means a
                // fresh transfer.
                if (DeviceUtils.isAccentBLE(mDevice.NAME) && mDataTransfer.DataTypeID == FileTransferToDevice.TYPES.FIRMWARE.getValue()) { //only for these models for now

                    String major = Utils.getFirmwareVersionMajor(mDevice.FIRMWARE_VERSION);
                    String minor = Utils.getFirmwareVersionMinor(mDevice.FIRMWARE_VERSION);

                    //check major version starting from here
                    int majorResult = major.compareToIgnoreCase("1");
                    if (majorResult > 0) { //if major is higher then check should be passed by default
                        //do nothing
                    } else if (majorResult < 0) { //if major is lower, always do a fresh transfer
                        ilastDataSizeWritten = 0;
                    } else { //if major equals to 1
                        //check minor version
                        int minorResult = minor.compareToIgnoreCase("2");
                        if (minorResult > 0) { //if minor is higher then check should be passed by default
                            //do nothing
                        } else if (minorResult < 0) { //if minor is lower: lower than 1.2
                            ilastDataSizeWritten = 0;
                        }
                    }
                }

                // Resume only if the device reports progress and its checksum matches this data.
                // Otherwise start from zero and send the new CRC. Other data types skip this block
                // and keep the device checksum and their current counters.
                if (ilastDataSizeWritten == 0 || ilastChecksum != iCSData) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Fresh transfer...");
                    mDataTransfer.DataSizeTransmitted = 0;
                    mDataTransfer.PacketTransmitted = 0;
                    ilastChecksum = iCSData;
                } else {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Resume transfer...");
                    bResumeTransfer = true;
                    mDataTransfer.DataSizeTransmitted = ilastDataSizeWritten;
                    // The packet index rounds down. With 100 bytes written and 6 per packet, this
                    // gives packet 16, while DataSizeTransmitted stays 100.
                    mDataTransfer.PacketTransmitted = ilastDataSizeWritten / dataPacketSize;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "NumOfPktTransmitted: " + mDataTransfer.PacketTransmitted);
                }
            }
            mDataTransfer.Stage = FileTransferToDevice.STAGES.SETUP.getValue();
            mDataTransfer.CheckSum = ilastChecksum;
            mDataTransfer.SlotCount = iNumOfWindowSlots;
            // Ceiling division: 100 bytes at 6 per packet gives 17 packets, and empty data gives
            // 0.
            mDataTransfer.TotalPacketCount = (mDataTransfer.Data.length + dataPacketSize - 1) / dataPacketSize;

            // The 0x80 flag tells the device this setup resumes an earlier transfer.
            fileTransferWithResumeSupportSetup(mDataTransfer.Data.length,
                                               mDataTransfer.DataSizeTransmitted,
                                               ilastChecksum,
                                               iNumOfWindowSlots,
                                               bResumeTransfer? 0x80:0,
                                               mDataTransfer.MaxPacketSize);
        } else if (iStage == FileTransferToDevice.STAGES.SETUP.getValue()) {
            int hdrStatus = (int)wrapper.getParam(2);
            byte[] data = (byte[])wrapper.getParam(3);
            // hdrStatus 0 means setup was accepted. data[1] = 0 announces a later additional-info
            // callback and 1 announces none. Any other value leaves isAdditionalInfoAvail
            // unchanged.
            if (hdrStatus == 0) {
                int flag = (int) data[1];
                if (flag == 0) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "There will be additional info callback for this file");
                    mDataTransfer.isAdditionalInfoAvail = true;
                } else if (flag == 1) {
                    mDataTransfer.isAdditionalInfoAvail = false;
                }
                mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
                // start queueing data packets
                fileTransferWithResumeSupportSendDataSlots(iStage, 0);
            } else {
                //setup status is not ok
                final int flag = (int) data[1];
                if(flag == 0){
                    Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unacceptable packet size");
                }
                //terminate this file transfer process
                mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
            }
        } else if (iStage == FileTransferToDevice.STAGES.DATA.getValue()) {
            // Any pending timer is cancelled, but the handle is kept.
            if (TransferTimeoutTimerHandler != null) {
                TransferTimeoutTimerHandler.cancel(true);
            }
            final int rxStageId = (int) wrapper.getParam(1);

            Object obj = wrapper.getParam(2);
            if(!(obj instanceof byte[])){
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! obj is not an instance of byte[]");
                return;
            }
            byte[] byData = (byte[])obj;
            // The response needs at least 14 bytes: status at offset 5, slot number little-endian
            // at 6–9, and next byte number little-endian at 10–13. nextByteNumber is kept static
            // so the shift retry below can acknowledge the same offset again.
            final int rxStatus = byData[5];
            final int rxSlotNumber = Utility.formIntLE(byData[6], byData[7], byData[8], byData[9]);
            nextByteNumber = Utility.formIntLE(byData[10], byData[11], byData[12], byData[13]);

            if (rxStageId == FileTransferToDevice.STAGES.DATA.getValue()) {
                Log.d("SbxAppLogic.SbxSppCommandManager", "Transfer Send done");

                if (rxStatus == 0) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Last batch send was Ok");

                    // Recomputed from whole packets. After a partial last packet this can exceed
                    // Data.length.
                    mDataTransfer.DataSizeTransmitted = mDataTransfer.PacketTransmitted * (mDataTransfer.MaxPacketSize - mDataTransfer.getTransferWithResumeSupportHeaderSize());

                    Log.d("SbxAppLogic.SbxSppCommandManager", "PacketTransmitted: " + mDataTransfer.PacketTransmitted);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DataSizeTransmitted: " + mDataTransfer.DataSizeTransmitted);

                    if (mDataTransfer.MetaDataSize > 0 && mDataTransfer.DataSizeTransmitted >= mDataTransfer.MetaDataSize) {
                        if(rxStatus != 0) {
                            Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Data is not accepted....halt and end");
                            mDataTransfer.Status = FileTransferToDevice.STATUS.ALREADY_EXIST.getValue();

                            runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportSendStatus,
                                    new CallbackData().addParam(mDataTransfer.DataTypeID)
                                    .addParam(FileTransferToDevice.STATUS.FAILED.getValue()));

                            //clean up first
                            mDataTransfer.cleanUp();
                            mDataTransfer = null;
                            return;
                        }
                    }

                    // Each accepted batch lowers the pacing delay by one until it reaches zero.
                    // The Bluz library's own delay is lowered the same way when the socket is
                    // SbxSocketBluz.
                    if (threadSleepDelay > 0) {
                        threadSleepDelay--;
                    }

                    if ((mSocket instanceof SbxSocketBluz) && (((SbxSocketBluz) mSocket).getBluzLib().threadSleepDelay > 0)) {
                        ((SbxSocketBluz) mSocket).getBluzLib().threadSleepDelay--;
                    }

                    Log.d("SbxAppLogic.SbxSppCommandManager", "Do next shift");
                    mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                    // The shift is acknowledged with the offset the device reported. The length
                    // check after it only logs.
                    fileTransferWithResumeSupportShiftWindowAck(nextByteNumber);

                    if (mDataTransfer.DataSizeTransmitted < mDataTransfer.Data.length) {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "Still got more to go");
                    } else {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "Finished");
                    }
                } else if (rxStatus == 0x10){
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Device already has this stuff... cancel send");
                    mDataTransfer.Status = FileTransferToDevice.STATUS.ALREADY_EXIST.getValue();
                    if (mDataTransfer.isAdditionalInfoAvail) {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "Need to wait for additional info callback");
                        mDataTransfer.Stage = FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue();
                    } else {
                        notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, FileTransferToDevice.STATUS.ALREADY_EXIST.getValue(), false);
                    }
                } else {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Last batch failed...so resend");
                    mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                    // Any other status resends starting from the slot the device reported.
                    fileTransferWithResumeSupportResendDataSlots(rxStageId, rxSlotNumber);
                }
            } else {
                Log.e("SbxAppLogic.SbxSppCommandManager", "File transfer stage not handled " + rxStageId);
            }
        } else if (iStage == FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue()) {
            // COMPLETED is set only by the INFORMATION stage. The shift response that follows the
            // final shift therefore ends the transfer.
            if (mDataTransfer.Status != FileTransferToDevice.STATUS.COMPLETED.getValue()) {  //some data to be sent
                int shiftIncrementor = (int)wrapper.getParam(2);
                // A zero increment means the shift matched and the next batch goes out. The retry
                // counter resets on every good shift.
                if (shiftIncrementor == 0) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Shift send next batch");
                    numReTries = 0;

                    mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
                    // start queueing data packets
                    fileTransferWithResumeSupportSendDataSlots(iStage, 0);
                } else {   //shift more than expected
                    // A non-zero increment after all data is counted as sent is treated as
                    // completion.
                    if (mDataTransfer.DataSizeTransmitted >= mDataTransfer.Data.length) {
                        Log.e("SbxAppLogic.SbxSppCommandManager", "Shift Send is > data length");
                        numReTries = 0;
                        mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
                        notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
                    } else {
                        Log.e("SbxAppLogic.SbxSppCommandManager", "Shift fail");
                        // The post-increment allows three re-acknowledgements, at counts 0, 1 and
                        // 2. The fourth mismatch fails the transfer.
                        if (numReTries++ < 3) {
                            mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
                            fileTransferWithResumeSupportShiftWindowAck(nextByteNumber);
                        } else {
                            numReTries = 0;
                            mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                            notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
                        }
                    }
                }
            } else {  //all data has been sent
                Log.d("SbxAppLogic.SbxSppCommandManager", "Shift complete send");
                numReTries = 0;
                if (mDataTransfer.isAdditionalInfoAvail) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "Need to wait for additional info callback");
                    mDataTransfer.Stage = FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue();
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            //end with timeout
                            Log.e("SbxAppLogic.SbxSppCommandManager", "Timeout while waiting for additional info");
                            fileTransferWithResumeSupportAdditionalInfo();
                        }
                    };
                    // Only one timer may be pending, so any earlier one is cancelled first.
                    if (TransferTimeoutTimerHandler != null) {
                        TransferTimeoutTimerHandler.cancel(true);
                    }
                    // If additional info does not arrive within 10 s, the same path runs as for a
                    // window timeout.
                    TransferTimeoutTimerHandler = scheduler.schedule(task, 10000, TimeUnit.MILLISECONDS);
                } else {
                    notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, FileTransferToDevice.STATUS.COMPLETED.getValue(), false);
                }
            }
        } else if (iStage == FileTransferToDevice.STAGES.INFORMATION.getValue()) {
            final int infoCode = (int)wrapper.getParam(0);
            final int infoStatus = (int)wrapper.getParam(1);

            Log.d("SbxAppLogic.SbxSppCommandManager", "Send is complete ...do a last shift and we are done status=" + infoStatus);

            mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
            // The final shift acknowledges the full data length. COMPLETED is set afterwards, so
            // the shift response lands in the all-sent branch.
            fileTransferWithResumeSupportShiftWindowAck(mDataTransfer.Data.length);

            mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
        } else if (iStage == FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue()) {
            final int stg = (int)wrapper.getParam(1);
            // A response carrying any other stage is ignored, and the timer stays armed.
            if (stg != FileTransferToDevice.STAGES.ADDITIONAL_INFO.getValue()) {
                Log.e("SbxAppLogic.SbxSppCommandManager", "Expecting ADDITIONAL_INFO 0x09, but received 0x" + stg + " instead.");
                return;
            }
            if (TransferTimeoutTimerHandler != null) {
                TransferTimeoutTimerHandler.cancel(true);
                // The handle is cleared so later cancels do not touch a finished task.
                TransferTimeoutTimerHandler = null;
            }
            final int fileType = (int)wrapper.getParam(2);
            final int flag = (int)wrapper.getParam(3);
            Log.d("SbxAppLogic.SbxSppCommandManager", "Additional info callback for " + fileType + " received. Status: " + flag);
            if (fileType == FileTransferToDevice.TYPES.USER_PROFILE.getValue() ||
                    fileType == FileTransferToDevice.TYPES.RR_PROFILE.getValue() ||
                    fileType == FileTransferToDevice.TYPES.RR_PROFILE_STORE.getValue() ||
                    fileType == FileTransferToDevice.TYPES.FIRMWARE.getValue()) {
                // Only flag 0 completes the transfer. 0x80, 0x81 or any other flag fails it, as
                // does a file type outside these four.
                if (flag == 0) {
                    mDataTransfer.Status = FileTransferToDevice.STATUS.COMPLETED.getValue();
                } else if (flag == 0x80 || flag == 0x81) {
                    mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                } else {
                    Log.e("SbxAppLogic.SbxSppCommandManager", "Flag not handled:" + flag);
                    mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
                }
            } else {
                Log.e("SbxAppLogic.SbxSppCommandManager", "fileType not handled: " + fileType);
                mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();
            }
            notifyDelegateFileTransferStatus(mDataTransfer.DataTypeID, mDataTransfer.Status, false);
        }
    }

    //----------------------//
    //  Inner Classes       //
    //----------------------//
    public static class FileSender {
        public static File sFile = null;
        private static int sFileSize = 0;
        private static int sMaxData = 16;
        private static FileInputStream sInputStream = null;
        private static byte[] sData = null;
        private static int sNext = 0;

        /**
         * Open I/O
         */
        public static boolean open(File file) throws FileNotFoundException {
            if (file != null && file.length() > 0) {
                sMaxData = getFileTransferMaxDataSize();
                Log.d("SbxAppLogic.SbxSppCommandManager", "[FileSender] getFileTransferMaxDataSize() " + sMaxData);
                // -1 means no block size is available. The call fails before any stream is opened,
                // and the earlier state is left as it was.
                if (sMaxData == -1)
                    return false;

                // At most sMaxPayloadSize - 2 bytes of file data go into each block, leaving two
                // bytes of each payload free. With the default of 16 that is 14 bytes.
                if (sMaxData > sMaxPayloadSize - 2)
                    sMaxData = sMaxPayloadSize - 2;

                // Reopening closes the previous stream first, so only one file is open at a time.
                if (sInputStream != null)
                    close();
                sInputStream = new FileInputStream(file);
                sFile = file;
                sFileSize = (int) sFile.length();
                sData = new byte[sMaxData];
                // sNext is reset here so hasData() counts from the start of the new file.
                sNext = 0;

                return true;
            }

            return false;
        }

        /**
         * Close I/O
         */
        public static void close() {
            try {
                // The fields are cleared before the stream is closed. After close(), sFileSize is
                // 0, so hasData() returns false whatever sNext holds.
                sFile = null;
                sFileSize = 0;
                sData = null;
                if (sInputStream != null) {
                    sInputStream.close();
                    sInputStream = null;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        public static boolean hasData() {
            if (sNext < sFileSize)
                return true;
            else
                return false;
        }

        /**
         * Returns null when nothing is open, when the file is exhausted, or when the stream
         * reports end of file. Otherwise it returns the next encoded block.
         */
        public static byte[] getData() throws IOException {
            byte[] bytes = null;

            if (sFile != null && sFileSize > 0 &&
                    sData != null && sInputStream != null) {
                if (hasData() == false)
                    return bytes;
                else {
                    int read = sInputStream.read(sData);
                    if (read != -1) {
                        sNext += read;
                        // isLast is true on the read that brings sNext up to the file size. For
                        // example, a 30-byte file in 14-byte blocks reads 14, 14 and 2 bytes, and
                        // only the third block is flagged. Only the first `read` bytes of the
                        // reused sData buffer are passed.
                        bytes = getFileDataBlk(sData, read, !hasData());
                    }
                }

            }

            return bytes;
        }
    }

    /**
     * Builds one batch of parameter writes in three parallel lists, where index i of each list
     * forms one entry. All state is static, so only one batch can be built at a time across the
     * process. Command ids are scoped by module id, which is why AEC_ENABLE and CMSS_3D_ENABLE
     * share 0, and SVM_ENABLE and NOISE_REDUCTION_ENABLE share 4.
     */
    public static class PackMalcolmParam {
        public static final int PLAYBACK_MANAGER = 150;
        public static final int CMSS_3D_ENABLE = 0;
        public static final int CMSS_3D_IMMERSION = 1;
        public static final int DIALOG_PLUS_ENABLE = 2;
        public static final int DIALOG_PLUS_STRENGTH = 3;
        public static final int SVM_ENABLE = 4;
        public static final int NOISE_REDUCTION_ENABLE = 4;
        public static final int SVM_STRENGTH = 5;
        public static final int SVM_MODE = 6;
        public static final int CRYSTALIZER_ENABLE = 7;
        public static final int CRYSTALIZER_LEVEL = 8;
        public static final int GRAPHIC_EQ_ENABLE = 9;
        public static final int GRAPHIC_EQ_PREAMP_GAIN = 10;
        public static final int GRAPHIC_EQ_BAND_0_GAIN = 11;
        public static final int GRAPHIC_EQ_BAND_1_GAIN = 12;
        public static final int GRAPHIC_EQ_BAND_2_GAIN = 13;
        public static final int GRAPHIC_EQ_BAND_3_GAIN = 14;
        public static final int GRAPHIC_EQ_BAND_4_GAIN = 15;
        public static final int GRAPHIC_EQ_BAND_5_GAIN = 16;
        public static final int GRAPHIC_EQ_BAND_6_GAIN = 17;
        public static final int GRAPHIC_EQ_BAND_7_GAIN = 18;
        public static final int GRAPHIC_EQ_BAND_8_GAIN = 19;
        public static final int GRAPHIC_EQ_BAND_9_GAIN = 20;
        public static final int XBASS_ENABLE = 24;
        public static final int XBASS_STRENGTH = 25;
        public static final int XBASS_CROSSOVER_FREQ = 23;
        public static final int SPEAKER_EQ_ENABLE = 31;
        public static final int DIALOG_PLUS_MODE = 114;
        public static final int SVM_PLUS_MODE = 112;
        public static final int CMSS_3D_MODE = 113;
        public static final int VOICE_INPUT_MANAGER = 149;

        public static final int AEC_ENABLE = 0;
        public static final int MIC_SVM_ENABLE = 44;
        public static final int MIC_SVM_STRENGTH = 45;
        public static final int VOICE_FOCUS_ENABLE = 6;
        public static final int VOICE_FOCUS_MIC_DISTANCE = 7;
        public static final int VOICE_FOCUS_WEDGE_ANGLE = 8;
        public static final int VOICE_FX_ENABLE = 10;

        private static Vector<Integer> sModuleIds = new Vector<Integer>();
        private static Vector<Integer> sCmdIds = new Vector<Integer>();
        private static Vector<Float> sValues = new Vector<Float>();
        private static boolean sError = false;
        private static int[] sHints = new int[2];

        /**
         * Must be called before each batch. end() leaves the lists intact, so a second end()
         * encodes the same entries again.
         */
        public static void start() {
            sModuleIds.clear();
            sCmdIds.clear();
            sValues.clear();

            sError = false;
        }

        public static byte[] end() {
            byte[] bytes = null;

            // After any error the whole batch is dropped and an empty array is returned, not null.
            // sHints keeps the values from the previous batch.
            if (sError)
                return new byte[0];

            int[] moduleIds = new int[sModuleIds.size()];
            for (int i = 0; i < moduleIds.length; i++) {
                moduleIds[i] = sModuleIds.get(i);
            }

            int[] cmdIds = new int[sCmdIds.size()];
            for (int i = 0; i < cmdIds.length; i++) {
                cmdIds[i] = sCmdIds.get(i);
            }

            float[] values = new float[sValues.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = sValues.get(i);
            }

            // The native call fills sHints through splitHints. getLastPktSize() and getNumPkt()
            // read from it and are meaningful only after a successful end().
            bytes = setMalcolmParam(moduleIds, cmdIds, values, sMaxPayloadSize, sHints);

            return bytes;
        }

        public static int getLastPktSize() {
            return sHints[0];
        }

        public static int getNumPkt() {
            return sHints[1];
        }

        public static void enableCMSS3D(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CMSS_3D_ENABLE);
            // On/off settings are sent as 1.0f or 0.0f.
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setCMSS3DImmersion(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CMSS_3D_IMMERSION);
            sValues.add(value);
        }

        public static void enableDialogPlus(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(DIALOG_PLUS_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setDialogPlusStrength(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(DIALOG_PLUS_STRENGTH);
            sValues.add(value);
        }

        public static void enableSvm(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setSvmStrength(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_STRENGTH);
            sValues.add(value);
        }

        public static void setSvmMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_MODE);
            sValues.add(value);
        }

        public static void enableCrystalizer(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CRYSTALIZER_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setCrystalizerLevel(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CRYSTALIZER_LEVEL);
            sValues.add(value);
        }

        public static void enableXBass(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(XBASS_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setXBassStrength(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(XBASS_STRENGTH);
            sValues.add(value);
        }

        public static void setXBassXoverFreq(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(XBASS_CROSSOVER_FREQ);
            sValues.add(value);
        }

        public static void enableSpeakerEQ(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SPEAKER_EQ_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void enableGraphicEQ(boolean enable) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(GRAPHIC_EQ_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setGraphicEQPreampGain(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(GRAPHIC_EQ_PREAMP_GAIN);
            sValues.add(value);
        }

        /**
         * Bands 0-9 map to command ids 11-20. Mismatched array lengths or any other band set
         * sError, and entries already appended by this call are then discarded by end().
         */
        public static void setGraphicEQ(int[] bands, float[] values) {
            if (bands.length != values.length) {
                sError = true;
                return;
            }

            for (int i = 0; i < bands.length; i++) {
                // The module id is appended before the band is checked. The lists only fall out of
                // step when sError is set, and end() then ignores them.
                sModuleIds.add(PLAYBACK_MANAGER);
                switch (bands[i]) {
                    case 0: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_0_GAIN);
                        break;
                    }

                    case 1: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_1_GAIN);
                        break;
                    }

                    case 2: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_2_GAIN);
                        break;
                    }

                    case 3: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_3_GAIN);
                        break;
                    }

                    case 4: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_4_GAIN);
                        break;
                    }

                    case 5: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_5_GAIN);
                        break;
                    }

                    case 6: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_6_GAIN);
                        break;
                    }

                    case 7: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_7_GAIN);
                        break;
                    }

                    case 8: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_8_GAIN);
                        break;
                    }

                    case 9: {
                        sCmdIds.add(GRAPHIC_EQ_BAND_9_GAIN);
                        break;
                    }

                    default: {
                        sError = true;
                        return;
                    }
                }

                sValues.add(values[i]);
            }
        }

        public static void setDialogPlusMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(DIALOG_PLUS_MODE);
            sValues.add(value);
        }

        public static void setSvmPlusMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(SVM_PLUS_MODE);
            sValues.add(value);
        }

        public static void setCMSS3DMode(float value) {
            sModuleIds.add(PLAYBACK_MANAGER);
            sCmdIds.add(CMSS_3D_MODE);
            sValues.add(value);
        }

        public static void enableAEC(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(AEC_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void enableMicSVM(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(MIC_SVM_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setMicSVMStrength(float value) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(MIC_SVM_STRENGTH);
            sValues.add(value);
        }

        public static void enableNoiseReduction(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(NOISE_REDUCTION_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void enableVoiceFocus(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FOCUS_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }

        public static void setVoiceFocusMicDist(float value) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FOCUS_MIC_DISTANCE);
            sValues.add(value);
        }

        public static void setVoiceFocusWedgeAngle(float value) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FOCUS_WEDGE_ANGLE);
            sValues.add(value);
        }

        public static void enableVoiceFx(boolean enable) {
            sModuleIds.add(VOICE_INPUT_MANAGER);
            sCmdIds.add(VOICE_FX_ENABLE);
            sValues.add(enable ? 1.0f : 0.0f);
        }
    }

    //----------------------//
    //  Native Interfaces   //
    //----------------------//
    private static native byte[] cancelFileTransfer();

    private static native byte[] commitSettings();

    private static native byte[] getActiveProfileMega();

    private static native byte[] getActiveProfileRec();

    private static native byte[] getAudioCtrlInfo();

    private static native byte[] getAudioLvl(int type);

    private static native byte[] getAudioLvlRange(int type);

    private static native byte[] getBatteryLevel();

    private static native byte[] getBatteryLevelSupport();

    private static native byte[] getBatteryStatus();

    private static native byte[] getBatteryStatusSupport();

    private static native byte[] getBtAutoConnect();

    private static native byte[] getDeviceFwString();

    private static native byte[] getFileDataBlk(byte[] rawData, int len, boolean isLast);

    /**
     * No native library is in the tree; this is the file transfer block limit that the Java
     * encoder EncodeSpeakerAddons applies (MAX_FILE_TRANSFER_SIZE).
     */
    private static int getFileTransferMaxDataSize() {
        return 253;
    }

    private static native byte[] getFwInfo(int type);

    private static native byte[] getGeneralInfo();

    private static native byte[] getHwBtn();

    private static native byte[] getHwBtnStatusSupport();

    private static native byte[] getHwBtnSupport();

    private static native byte[] getMalcolmParam(int[] modules, int[] cmds);

    private static native byte[] getMaxPayloadSize();

    private static native byte[] getProfileInfoRec();

    private static native byte[] getSBAxxProfileData(int profile);

    private static native byte[] getSBAxxProfileInfo();

    private static native byte[] getVoicePromptCtrl();

    private static native byte[] hwBtnEnabled();

    /**
     * No native library is in the tree and no Java encoder builds this frame: a control request
     * (SOUNDCORE_COMMAND_CONTROLREQ, 0x06) with the single byte 0 to give control back.
     */
    private static byte[] releaseControl() {
        return new byte[]{0x5A, 0x06, 0x01, 0x00};
    }

    private static native byte[] resetFactoryDefault();

    private static native byte[] setActiveProfileMega(int profile);

    private static native byte[] setActiveProfileMegaVoicePreview(int profile);

    private static native byte[] setActiveProfileRec(int profile);

    private static native byte[] setActiveProfileRecVoicePreview(int profile);

    private static native byte[] setAudioLvl(int type, short level);

    private static native byte[] setBtAutoConnect(int value);

    private static native byte[] setFileSize(int type, int size);

    private static native byte[] setHwBtn(int button, int value);

    private static native byte[] setMalcolmParam(int[] modules, int[] cmds, float[] values, int maxPayloadSize, int[] splitHints);

    private static native byte[] setTime(int time);

    private static native byte[] setVoicePromptCtrl(int value);

    //-----------------------------------------------------------------------------------------//
    // Process Bluetooth Headphone Set Connection                                              //
    //-----------------------------------------------------------------------------------------//
    private static void processBluetoothHeadphoneSetConnection(CtProtocolMgrCallbackWrapper cbWrapper) {

    }

    //-----------------------------------------------------------------------------------------//
    // Send request Ctrl to SBAxx MCU                                                          //
    //-----------------------------------------------------------------------------------------//
    private static boolean sendRequestCtrl() {
        return true;
    }

    //-----------------------------------------------------------------------------------------//
    // Process File Transfer With Resume Support Receive from SBAxx MCU                        //
    //-----------------------------------------------------------------------------------------//
    private static synchronized void processTransferWithResumeSupportReceive(CtProtocolMgrCallbackWrapper cbWrapper) {

        if (mDataTransfer.Stage == FileTransferToDevice.STAGES.WITH_RESUME_SUPPORT.getValue()) {
            int result = (int) cbWrapper.getParam(2);

            Object obj = cbWrapper.getParam(3);
            if (!(obj instanceof byte[])) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! obj is not an instance of byte[]");
                return;
            }

            byte[] data = (byte[]) obj;

            if (result == 0 && data.length < 5) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! data length " + data.length + " is too short");
                return;
            }

            if (result == 0) {			//STATUS_SUCCESS
                int size = Utility.formIntLE(data[1], data[2], data[3], data[4]);

                // The number of data slots (or number of windows), with a window size of 59
                getFileTransferWithResumeSupportSetup(size, 0, (size / 59), 59);

                mDataTransfer.Stage = FileTransferToDevice.STAGES.SETUP.getValue();

                // Assume that length of data is 5 as [0] = version, [1-4] = data size
            } else {
                // Failure is reported with null data and the transfer is dropped, so a new
                // transfer must be set up before further replies can be handled.
                mDataTransfer.Status = FileTransferToDevice.STATUS.FAILED.getValue();

                runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportReceiveStatus,
                        new CallbackData().addParam(mDataTransfer.DataTypeID)
                                .addParam(mDataTransfer.Status)
                                .addParam(null));

                mDataTransfer.cleanUp();
                mDataTransfer = null;
            }

        } else if (mDataTransfer.Stage == FileTransferToDevice.STAGES.SETUP.getValue()) {
            int dataLength = (int) cbWrapper.getParam(2);

            // A negative length is ignored and the stage stays SETUP.
            if (dataLength < 0) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! invalid data length " + dataLength);
                return;
            }

            mDataTransfer.Data = new byte[dataLength];

            //Setup local parameter for tracking
            mDataTransfer.PacketTransmitted = 0; //Number of block transferred
            mDataTransfer.SlotCount = (int) cbWrapper.getParam(5); //The number of window
            mDataTransfer.Slot = 0; //Window index ranges from 0 to count - 1
            mDataTransfer.AckSlot = 0x00000000; //32 bit value for tracking the successful transfer blocks in window

            getFileTransferWithResumeSupportSetupAck(0);

            mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
            mDataTransfer.Status = FileTransferToDevice.STATUS.TRANSMITTING.getValue();
        } else if (mDataTransfer.Stage == FileTransferToDevice.STAGES.DATA.getValue()) {
            mDataTransfer.Status = FileTransferToDevice.STATUS.TRANSMITTING.getValue();

            byte[] data = (byte[]) cbWrapper.getParam(2);
            int Offset = 5;
            // Block layout from offset 5: one byte of block index, a two-byte little-endian size,
            // then the payload starting at offset 8. Anything shorter than 8 bytes is ignored.
            if (data == null || data.length < Offset + 3) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! data block is too short");
                return;
            }
            int BlockIndex = data[Offset] & 0x000FFFFF;
            Offset++;
            int size = Utility.formIntLE(data[Offset], data[Offset + 1]);
            Offset += 2;
            if (size < 0 || size > data.length - Offset) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! block size " + size + " exceeds data length " + data.length);
                return;
            }
            byte[] rawdata = new byte[size];
            System.arraycopy(data, Offset, rawdata, 0, size);

            // The copy is clamped to the space left in Data, so an oversized block cannot overrun
            // the buffer. DataSizeTransmitted still grows by the full block size, so it can pass
            // Data.length and then no longer equal the shift offset.
            int remaining = mDataTransfer.Data.length - mDataTransfer.DataSizeTransmitted;
            if (size <= remaining)
                System.arraycopy(rawdata, 0, mDataTransfer.Data, mDataTransfer.DataSizeTransmitted, size);
            else if (remaining > 0)
                System.arraycopy(rawdata, 0, mDataTransfer.Data, mDataTransfer.DataSizeTransmitted, remaining);
            mDataTransfer.PacketTransmitted++;
            mDataTransfer.DataSizeTransmitted += size;
            mDataTransfer.Slot++;
            mDataTransfer.AckSlot |= Utility.math2Power(BlockIndex + 1);

            if (mDataTransfer.Slot >= mDataTransfer.SlotCount) {
                // This builds a mask with the low Slot bits set, e.g. Slot = 3 gives 0b111 = 7.
                // The window is acked with 0 only when AckSlot equals that mask exactly; otherwise
                // it is acked with 129.
                int value = 0;
                for (int i = 0; i < mDataTransfer.Slot; i++) {
                    value = (value << 1) | 1;
                }
                getFileTransferWithResumeSupportDataAck((mDataTransfer.AckSlot == value) ? 0 : 129, 0, mDataTransfer.DataSizeTransmitted);
                mDataTransfer.Stage = FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue();
            }
        } else if (mDataTransfer.Stage == FileTransferToDevice.STAGES.SHIFT_WINDOW.getValue()) {
            int shift = (int) cbWrapper.getParam(2);

            Log.d("SbxAppLogic.SbxSppCommandManager", "DataReceived=" + mDataTransfer.DataSizeTransmitted + ", shift=" + shift + ", status=" + mDataTransfer.Status);

            // The shift is acked with the current Status before the completion check, so it is
            // sent on both the completing and the continuing path.
            getFileTransferWithResumeSupportShiftWindowAck(mDataTransfer.Status);

            // The transfer completes only when the offset reported by the device matches the byte
            // count received. Any other value returns to DATA for the next window.
            if (mDataTransfer.DataSizeTransmitted == shift) {
                runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportReceiveStatus,
                        new CallbackData().addParam(mDataTransfer.DataTypeID)
                                .addParam(FileTransferToDevice.STATUS.COMPLETED.getValue())
                                .addParam(mDataTransfer.Data));

                mDataTransfer.cleanUp();
                mDataTransfer = null;
            } else {
                mDataTransfer.Stage = FileTransferToDevice.STAGES.DATA.getValue();
            }
        }
    }

    //-----------------------------------------------------------------------------------------//
    // Loop through callbacks registered and pass the File Transfer status to those callbacks  //
    //-----------------------------------------------------------------------------------------//
    private static void notifyDelegateFileTransferStatus(int dataType, int status, boolean isReceived) {
        // An unknown type is only logged; the status is still reported.
        if (dataType == FileTransferToDevice.TYPES.UNKNOWN.getValue())
            Log.w("SbxAppLogic.SbxSppCommandManager", "notifyDelegateFileTransferStatus, Unknown dataType " + dataType);

        CallbackData param = new CallbackData().addParam(dataType).addParam(status);
        if (isReceived)
            runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportReceiveStatus, param);
        else
            runAppCallback(ConsoleCallbackMethod.onFileTransferWithResumeSupportSendStatus, param);

        // The transfer is discarded after every notification, whatever the status.
        if (mDataTransfer != null) {
            mDataTransfer.cleanUp();
            mDataTransfer = null;
        }
    }
}
