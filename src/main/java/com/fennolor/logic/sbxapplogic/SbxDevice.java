package com.fennolor.logic.sbxapplogic;

import android.net.wifi.WifiConfiguration;
import com.fennolor.lib.protocolmgr.definitions.AudioPreset;

import java.util.ArrayList;

/**
 * Per-device state holder with only public, non-final fields and no methods or locking, so any
 * code holding the reference can read or change any value at any time. Until assigned, ints and
 * longs are 0, floats 0.0, booleans false, and every list, array, String and Integer is null.
 */
public class SbxDevice extends SbxConnectionManager.Device
{
	private final String TAG;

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
	 * Raw ArrayList: element types are not checked, and every read needs a cast that can fail at
	 * runtime. The same holds for the other raw lists in this class.
	 */
	public ArrayList DEVICE_CLASS_LIST;
	/**
	 * Boxed, so it starts as null rather than STATE_IS_SXFI_DEVICE_UNKNOWN. Unboxing it before it
	 * is set throws NullPointerException. Compare it with equals(), because == on Integer compares
	 * object identity.
	 */
	public Integer IS_SXFI_DEVICE;
	/**
	 * Static and not final, so this value is shared by every device and can be reassigned. -1
	 * autoboxes to a cached Integer, but that does not make == comparison against other Integer
	 * values reliable.
	 */
	public static Integer STATE_IS_SXFI_DEVICE_UNKNOWN = -1;
	public static Integer STATE_IS_SXFI_DEVICE_NO;
	public static Integer STATE_IS_SXFI_DEVICE_YES;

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
	/**
	 * The three peripheral lists are separate objects. Nothing here keeps their sizes or orders
	 * matched, and each is null until assigned.
	 */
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
	/**
	 * These button masks are long, so they hold 64 bits. Build single-bit masks with 1L << n: with
	 * an int, 1 << 40 wraps to 1 << 8, which is 256.
	 */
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
	public int WIFI_SECURITY;
	/**
	 * Holds Android WifiConfiguration objects. The list is null until assigned, so check it before
	 * iterating.
	 */
	public ArrayList<WifiConfiguration> WIFI_SAVED_NETWORK;
	public ArrayList WIFI_ADVANCE_SUPPORT_NETWORK_ID;
	public int WIFI_ACTIVE_TYPE;
	public String STATIC_IP_ADDRESS_MAIN;
	public String STATIC_IP_ADDRESS_OTT;
	public String WIFI_STATIC_IP_GATEWAY;
	/**
	 * For an IPv4 address the valid range is 0 to 32. For example, 24 corresponds to netmask
	 * 255.255.255.0.
	 */
	public int WIFI_STATIC_IP_PREFIX_LENGTH;
	public String WIFI_STATIC_IP_DNS1;
	public String WIFI_STATIC_IP_DNS2;
	public String WIFI_STATIC_IP_ASSIGNMENT;
	public int WIFI_CONNECTION_STATE;

	public boolean ENABLE_BUILT_IN_PRESET;
	public boolean ENABLE_SET_EQ_BY_VALUE;
	public boolean ENABLE_GET_MULTIPLE_EQ_BANDS;
	public boolean ENABLE_ADDITIONAL_EQ_FEATURE;
	public String LAST_SELECTED_EQ;

	/**
	 * These feature masks are int, so only bits 0 to 31 exist, and bit 31 makes the value
	 * negative. An int shift count wraps modulo 32, so 1 << 33 equals 2.
	 */
	public int FEATURE_CTRL_SUPPORTED_MASK;
	public int FEATURE_CTRL_STATUS_MASK;
	public int FEATURE_CTRL_SET_MASK;
	public int FEATURE_CTRL_ENABLE_MASK;
	public int FEATURE_CTRL_INFO_MASK;
	public int FEATURE_CTRL_AUTOSLEEP_DETAIL;
	public int FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER;
	public int FEATURE_CTRL_TIMER_COUNT;
	public boolean DIRECT_MODE;
	public boolean HEADPHONE_HIGH_GAIN;
	public boolean SAVING_HEADPHONE_HIGH_GAIN;
	public boolean HEADPHONE_VIRTUALIZATION;
	public boolean AUDIO_PROMPT;
	public boolean STEREO_MIC_MODE;
	public boolean ENABLE_UAC2;

	public ArrayList AUDIO_CONTROL_INFO;
	public ArrayList<AudioInfoItem> AUDIO_CONTROL_INFO_LIST;
	public int MASTER_LEVEL;
	public int MASTER_LEVEL_MAX;
	public int MASTER_LEVEL_MIN;
	/**
	 * Level, bounds and step are float, so values derived from them carry rounding error. For
	 * example, (1.0f - 0.0f) / 0.1f may not come out as exactly 10. Round before using such a
	 * result as a count or index.
	 */
	public float SPEAKER_LEVEL;
	public float SPEAKER_LEVEL_MAX;
	public float SPEAKER_LEVEL_MIN;
	public float SPEAKER_STEP;
	/**
	 * Progress mapper arrays are null until assigned. Their length is not tied to the level bounds
	 * or step by anything here.
	 */
	public float[] SPEAKER_PROGRESS_MAPPER;
	public boolean SPEAKER_MUTE;
	public float SPEAKER_LEFT_CHANNEL;
	public float SPEAKER_RIGHT_CHANNEL;
	public float SPEAKER_CENTRE_CHANNEL;
	public float SPEAKER_SUB_CHANNEL;
	public float SPEAKER_REAR_LEFT_CHANNEL;
	public float SPEAKER_REAR_RIGHT_CHANNEL;
	public float SPEAKER_SIDE_LEFT_CHANNEL;
	public float SPEAKER_SIDE_RIGHT_CHANNEL;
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
	public float MIC_INPUT_LEVEL;
	public float MIC_INPUT_LEVEL_MAX;
	public float MIC_INPUT_LEVEL_MIN;
	public float MIC_INPUT_STEP;
	public boolean MIC_INPUT_MUTE;
	public float[] MIC_INPUT_PROGRESS_MAPPER;
	public float MIC_INPUT_CHANNEL_ONE;
	public float MIC_INPUT_CHANNEL_TWO;
	public float LINE_INPUT_LEVEL;
	public float LINE_INPUT_LEVEL_MAX;
	public float LINE_INPUT_LEVEL_MIN;
	public float LINE_INPUT_STEP;
	public boolean LINE_INPUT_MUTE;
	public float[] LINE_INPUT_PROGRESS_MAPPER;
	public float LINE_INPUT_CHANNEL_ONE;
	public float LINE_INPUT_CHANNEL_TWO;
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
	public float AUX_LEVEL;
	public float AUX_LEVEL_MAX;
	public float AUX_LEVEL_MIN;
	public float AUX_STEP;
	public boolean AUX_MUTE;
	public float[] AUX_PROGRESS_MAPPER;
	public float SUBWOOFER_LEVEL;
	public float SUBWOOFER_LEVEL_MAX;
	public float SUBWOOFER_LEVEL_MIN;
	public float SUBWOOFER_STEP;
	public boolean SUBWOOFER_MUTE;
	public float[] SUBWOOFER_PROGRESS_MAPPER;
	public float SPDIF_LEVEL;
	public float SPDIF_LEVEL_MAX;
	public float SPDIF_LEVEL_MIN;
	public float SPDIF_STEP;
	public boolean SPDIF_MUTE;
	public float[] SPDIF_PROGRESS_MAPPER;
	public float SPDIF_CHANNEL_ONE;
	public float SPDIF_CHANNEL_TWO;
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
	public boolean AGC_DISABLE;
	public boolean AGC_SUPPORTED;

	/**
	 * Per-device value, unlike MIXER_AUDIO_INDEX below.
	 */
	public int CURRENT_AUDIO_TYPE_INDEX;

	/**
	 * Static, so one value is shared by all SbxDevice instances. A write made while handling one
	 * device is seen by every other device.
	 */
	public static int MIXER_AUDIO_INDEX;

	public int ACTIVE_DEVICE_MODE;
	public int ACTIVE_DEVICE_MODE_INDEX;
	public int DEVICE_MODE_LIST_MASK;
	public int ACTIVE_LIBRE_MODE;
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

	public boolean ENABLE_OUTPUT_SPEAKER;
	public boolean ENABLE_OUTPUT_BT_HEADPHONE;
	public boolean ENABLE_OUTPUT_RCA_OUT;
	/**
	 * long, unlike SPEAKER_CONFIGURATION_MASK, which is int. Shift rules differ between the two;
	 * see the masks above.
	 */
	public long ACTIVE_OUTPUT_SOURCE_MASK;
	public int SPEAKER_CONFIGURATION_MASK;
	public boolean ENABLE_CONFIGURATION_HEADPHONE;
	public boolean ENABLE_CONFIGURATION_STEREO;
	public boolean ENABLE_CONFIGURATION_FIVE_DOT_ONE;
	public boolean ENABLE_CONFIGURATION_SEVEN_DOT_ONE;
	public boolean ENABLE_CONFIGURATION_LAST_NON_HP_SPEAKER_CONFIG;

	public ArrayList SWAPABLE_DEVICE_MODE_LIST;
	public ArrayList SUPPORTED_DEVICE_MODE_LIST;
	public ArrayList DEVICE_MODE_CUSTOM_NAME;
	public ArrayList DEVICE_MODE_SET_CUSTOM_SUPPORT;
	public ArrayList DEVICE_MODE_GET_CUSTOM_SUPPORT;
	public ArrayList DEVICE_MODE_CUSTOM_LENGTH;

	public int SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE;
	public int ALL_DEVICE_MODE_TOTAL_INSTANCE;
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

	public int RADIO_CURRENT_CHANNEL;

	/**
	 * Static and shared across all devices, and null until some code assigns them.
	 */
	public static ArrayList MUSIC_FOLDER_LIST;
	public static ArrayList MUSIC_FOLDER_ENTRY;

	public static final Integer SXFI_MODE_MOVIE;
	public static final Integer SXFI_MODE_MUSIC;
	public static final Integer SXFI_MODE_FPS;
	public static final Integer SXFI_MODE_PCG;

	/**
	 * Four-character codes padded with trailing spaces: "MV  " has two and "PCG " has one.
	 * Trimming either string, or comparing against an unpadded value, will not match.
	 */
	public static final String SXFI_MODE_4CC_MOVIE = "MV  ";
	public static final String SXFI_MODE_4CC_BATTLE = "PCG ";
}
