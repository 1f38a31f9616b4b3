/*
 * Collects the bit masks and ID codes that describe what a Soundcore device supports and which
 * option a message targets: feature, hardware and advanced sub-feature masks, hardware button IDs
 * with one derived mask per button, LED, jack, white-noise channel and speaker configuration
 * masks, and MALCOLM feature, module and sub-feature codes. Mask values are single bits, combined
 * by OR into one int and tested with AND. Button IDs and module IDs are plain numbers compared by
 * equality. The hardware, advanced and MALCOLM feature groups lack the public modifier, so only
 * this package can reach them.
 */
package com.fennolor.lib.protocolmgr.definitions;

/**
 * Soundcore common definitions
 */
public class CtSoundCoreDefs {

    /**
     * Each feature control mask is one bit, so several combine by OR: ANC 0x04 | SIREN 0x10 =
     * 0x14, and (value & mask) != 0 tests one of them. POWER_ADAPTER_HIGH_WATTAGE at 0x100 is bit
     * 8, so the set spans nine bits and does not fit in one byte.
     */
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_AAC_CODEC       = 0x01;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_WIDE_BAND_BLUETOOTH_STREAMING = 0x02;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_ANC             = 0x04;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_RESTORE_DEFAULT = 0x08;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_SIREN           = 0x10;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_DIRECT_MODE     = 0x20;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_HP_HIGH_GAIN    = 0x40;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_SPDIF_IN_DIRECT = 0x80;
    public static final int SOUNDCORE_FEATURE_CONTROL_MASK_POWER_ADAPTER_HIGH_WATTAGE = 0x100;

    /**
     * Without a public modifier these masks cannot be named outside
     * com.fennolor.lib.protocolmgr.definitions. The five flags 0x01 to 0x10 together make 0x1f.
     */
    static final int SOUNDCORE_HW_SUBFEATURE_MASK_VOLUME                     = 0x01;
    static final int SOUNDCORE_HW_SUBFEATURE_MASK_BUTTON                     = 0x02;
    static final int SOUNDCORE_HW_SUBFEATURE_MASK_BATTERY                    = 0x04;
    static final int SOUNDCORE_HW_SUBFEATURE_MASK_SPEAKERCONFIGURATION       = 0x08;
    static final int SOUNDCORE_HW_SUBFEATURE_MASK_MIXER                      = 0x10;

    /**
     * Button IDs run from 0x01 to 0x15 with no gap, but the last five are declared out of order
     * (VIP 0x11 comes after MEGAPHONE 0x12 and MEGAPHONE_VOICEFX_SHORTCUT 0x15). Each mask below
     * takes its bit from the ID value, not from the declaration position.
     */
    public static final int SOUNDCORE_HW_BUTTON_ID_SBX                       = 0x01;
    public static final int SOUNDCORE_HW_BUTTON_ID_SCOUT                     = 0x02;
    public static final int SOUNDCORE_HW_BUTTON_ID_DIALOG_PLUS               = 0x03;
    public static final int SOUNDCORE_HW_BUTTON_ID_VOICE_FOCUS               = 0x04;
    public static final int SOUNDCORE_HW_BUTTON_ID_MIC_MUTE                  = 0x05;
    public static final int SOUNDCORE_HW_BUTTON_ID_BT_CONNECT                = 0x06;
    public static final int SOUNDCORE_HW_BUTTON_ID_BT_CALL_PICKUP            = 0x07;
    public static final int SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE               = 0x08;
    public static final int SOUNDCORE_HW_BUTTON_ID_NOISE_REDUCTION           = 0x09;
    public static final int SOUNDCORE_HW_BUTTON_ID_MP3_PLAY_PAUSE            = 0x0a;
    public static final int SOUNDCORE_HW_BUTTON_ID_MP3_PREVIOUS_TRACK        = 0x0b;
    public static final int SOUNDCORE_HW_BUTTON_ID_MP3_NEXT_TRACK            = 0x0c;
    public static final int SOUNDCORE_HW_BUTTON_ID_MP3_PREVIOUS_FOLDER       = 0x0d;
    public static final int SOUNDCORE_HW_BUTTON_ID_MP3_NEXT_FOLDER           = 0x0e;
    public static final int SOUNDCORE_HW_BUTTON_ID_MP3_VOICE_PLAYBACK_START_STOP = 0x0f;
    public static final int SOUNDCORE_HW_BUTTON_ID_MP3_VOICE_RECORD_START_STOP   = 0x10;
    public static final int SOUNDCORE_HW_BUTTON_ID_MEGAPHONE                 = 0x12;
    public static final int SOUNDCORE_HW_BUTTON_ID_MEGAPHONE_VOICEFX_SHORTCUT= 0x15;
    public static final int SOUNDCORE_HW_BUTTON_ID_VIP                       = 0x11;
    public static final int SOUNDCORE_HW_BUTTON_ID_ROAR                      = 0x13;
    public static final int SOUNDCORE_HW_BUTTON_ID_VXX                       = 0x14;

    /**
     * Each button mask is 1 << (id - 1), so ID 1 maps to bit 0: SBX 0x01 gives 0x01, MIC_MUTE 0x05
     * gives 1 << 4 = 0x10, and VIP 0x11 (17) gives 1 << 16 = 0x10000. All 21 masks together make
     * 0x1FFFFF. An ID must stay between 1 and 31 to yield a distinct positive bit: ID 32 gives 1
     * << 31, a negative int. Java also takes the shift count mod 32, so ID 33 would wrap to 0x01
     * and collide with SBX.
     */
    public static final int SOUNDCORE_HW_BUTTON_MASK_SBX                     = 1 << (SOUNDCORE_HW_BUTTON_ID_SBX - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_SCOUT                   = 1 << (SOUNDCORE_HW_BUTTON_ID_SCOUT - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_DIALOG_PLUS             = 1 << (SOUNDCORE_HW_BUTTON_ID_DIALOG_PLUS - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_VOICE_FOCUS             = 1 << (SOUNDCORE_HW_BUTTON_ID_VOICE_FOCUS - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MIC_MUTE                = 1 << (SOUNDCORE_HW_BUTTON_ID_MIC_MUTE - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_BT_CONNECT              = 1 << (SOUNDCORE_HW_BUTTON_ID_BT_CONNECT - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_BT_CALL_PICKUP          = 1 << (SOUNDCORE_HW_BUTTON_ID_BT_CALL_PICKUP - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MASTER_MUTE             = 1 << (SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_NOISE_REDUCTION         = 1 << (SOUNDCORE_HW_BUTTON_ID_NOISE_REDUCTION - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MP3_PLAY_PAUSE          = 1 << (SOUNDCORE_HW_BUTTON_ID_MP3_PLAY_PAUSE - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MP3_PREVIOUS_TRACK      = 1 << (SOUNDCORE_HW_BUTTON_ID_MP3_PREVIOUS_TRACK - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MP3_NEXT_TRACK          = 1 << (SOUNDCORE_HW_BUTTON_ID_MP3_NEXT_TRACK - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MP3_PREVIOUS_FOLDER     = 1 << (SOUNDCORE_HW_BUTTON_ID_MP3_PREVIOUS_FOLDER - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MP3_NEXT_FOLDER         = 1 << (SOUNDCORE_HW_BUTTON_ID_MP3_NEXT_FOLDER - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MP3_VOICE_PLAYBACK_START_STOP = 1 << (SOUNDCORE_HW_BUTTON_ID_MP3_VOICE_PLAYBACK_START_STOP - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MP3_VOICE_RECORD_START_STOP   = 1 << (SOUNDCORE_HW_BUTTON_ID_MP3_VOICE_RECORD_START_STOP - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MEGAPHONE               = 1 << (SOUNDCORE_HW_BUTTON_ID_MEGAPHONE - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_MEGAPHONE_VOICEFX_SHORTCUT= 1 << (SOUNDCORE_HW_BUTTON_ID_MEGAPHONE_VOICEFX_SHORTCUT - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_VIP                     = 1 << (SOUNDCORE_HW_BUTTON_ID_VIP - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_ROAR                    = 1 << (SOUNDCORE_HW_BUTTON_ID_ROAR - 1);
    public static final int SOUNDCORE_HW_BUTTON_MASK_VXX                     = 1 << (SOUNDCORE_HW_BUTTON_ID_VXX - 1);

    /**
     * These masks are package-private like the hardware masks. The fourteen bits run from 0x01 to
     * 0x2000 (bit 13), so a combined value needs two bytes.
     */
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_BT_AUTOCONNECT       = 0x01;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_ROOM_CALIBRATION     = 0x02;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_BT_MODULAR_SYSTEM_SETUP = 0x04;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_I2C_PASSTHROUGH      = 0x08;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_LED_CONTROL          = 0x10;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_JACK_SELECTOR_CONTROL= 0x20;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_RTC_CLOCK_CONTROL    = 0x40;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_WHITE_NOISE_CONTROL  = 0x80;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_CUSTOME_EQ_CONTROL   = 0x100;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_WIFI_SETUP           = 0x200;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_DOLBY_SPEAKER_CALIBRATION = 0x400;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_DOLBY_CONTROL        = 0x800;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_KARAOKE_CONTROL      = 0x1000;
    static final int SOUNDCORE_ADVANCED_SUBFEATURE_MASK_DELAY_CONTROL        = 0x2000;

    /**
     * The LED masks are written in decimal but follow the same single-bit pattern, 1 through 32
     * being bits 0 to 5. All six together make 63 (0x3f).
     */
    public static final int SOUNDCORE_LED_CONTROL_MASK_ONOFF                 = 1;
    public static final int SOUNDCORE_LED_CONTROL_MASK_PULSATION             = 2;
    public static final int SOUNDCORE_LED_CONTROL_MASK_INTENSITY            = 4;
    public static final int SOUNDCORE_LED_CONTROL_MASK_COLOUR                = 8;
    public static final int SOUNDCORE_LED_CONTROL_MASK_DURATION              = 16;
    public static final int SOUNDCORE_LED_CONTROL_MASK_COLOUR_CYCLE_MODE     = 32;

    /**
     * These are three separate input bits, 0x07 having all of them set. Since each is its own bit,
     * nothing in these constants stops a value from setting more than one.
     */
    public static final int SOUNDCORE_JACK_SELECTOR_CONTROL_MASK_LINE_IN     = 0x01;
    public static final int SOUNDCORE_JACK_SELECTOR_CONTROL_MASK_MIC_IN      = 0x02;
    public static final int SOUNDCORE_JACK_SELECTOR_CONTROL_MASK_OPTICAL_IN  = 0x04;

    /**
     * The six channel bits cover 0x01 to 0x20, so all channels together give 0x3f. Front left 0x01
     * ORed with subwoofer 0x08 gives 0x09.
     */
    public static final int SOUNDCORE_WHITE_NOISE_CONTROL_CHANNEL_MASK_FRONT_LEFT   = 0x01;
    public static final int SOUNDCORE_WHITE_NOISE_CONTROL_CHANNEL_MASK_FRONT_RIGHT  = 0x02;
    public static final int SOUNDCORE_WHITE_NOISE_CONTROL_CHANNEL_MASK_FRONT_CENTER = 0x04;
    public static final int SOUNDCORE_WHITE_NOISE_CONTROL_CHANNEL_MASK_SUBWOOFER    = 0x08;
    public static final int SOUNDCORE_WHITE_NOISE_CONTROL_CHANNEL_MASK_REAR_LEFT    = 0x10;
    public static final int SOUNDCORE_WHITE_NOISE_CONTROL_CHANNEL_MASK_REAR_RIGHT   = 0x20;

    /**
     * This is a package-private group of five bits, 0x01 to 0x10.
     */
    static final int SOUNDCORE_MALCOLM_FEATURE_MASK_GENERAL_SUPPORT          = 0x01;
    static final int SOUNDCORE_MALCOLM_FEATURE_MASK_MALCOLM_EFFECTS          = 0x02;
    static final int SOUNDCORE_MALCOLM_FEATURE_MASK_HARDWARE_CONTROL         = 0x04;
    static final int SOUNDCORE_MALCOLM_FEATURE_MASK_ADVANCED_CONTROL         = 0x08;
    static final int SOUNDCORE_MALCOLM_FEATURE_MASK_FEATURE_CONTROL          = 0x10;

    /**
     * Module IDs are not bit masks: 0x96 sets bits 0x80, 0x10, 0x04 and 0x02, so ANDing with
     * MASTER_CONTROL_MGR 0x80 would also be nonzero for 0x96, 0x95, 0x8f and 0x97. Compare module
     * IDs by equality instead. Every module ID but SWEEPTONE (0x49) exceeds 0x7f, so a byte
     * holding one must be masked with 0xff first.
     */
    public static final int SOUNDCORE_MALCOLM_MODULE_ID_MASTER_CONTROL_MGR   = 0x80;
    public static final int SOUNDCORE_MALCOLM_MODULE_ID_PLAYBACK_MGR         = 0x96;
    public static final int SOUNDCORE_MALCOLM_MODULE_ID_VOICEINPUT_MGR       = 0x95;
    public static final int SOUNDCORE_MALCOLM_MODULE_ID_ROOMCALIBRATION_MGR  = 0x8f;
    public static final int SOUNDCORE_MALCOLM_MODULE_ID_SWEEPTONE_MGR        = 0x49;
    public static final int SOUNDCORE_MALCOLM_MODULE_ID_DOLBYDIGITALDECODER_MGR=0x97;

    /**
     * There are nineteen sub-feature bits, from 0x01 up to MIC_EQ 0x040000 (bit 18). With every
     * bit set the value is 0x7FFFF, which needs three bytes.
     */
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_SURROUND       = 0x01;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_CRYSTALIZER    = 0x02;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_SVM            = 0x04;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_XBASS          = 0x08;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_BASS_MGMT      = 0x10;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_DIALOG_PLUS    = 0x20;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_GRAPHIC_EQ     = 0x40;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_VOICE_FX       = 0x80;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_MIC_SVM        = 0x100;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_NOISE_CANCELLATION = 0x200;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_AEC            = 0x400;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_VOICE_FOCUS    = 0x800;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_PROFILES       = 0x1000;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_DD             = 0x2000;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_DD_DRC         = 0x4000;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_BT_FAREND_NOISE_REDUCTION = 0x8000;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_DUALMIC_END_FIRING= 0x010000;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_SPEAKER_CALIBRATION=  0x020000;
    public static final int SOUNDCORE_MALCOLM_SUBFEATURE_MASK_MIC_EQ         = 0x040000;

    /**
     * Three configuration bits: headphones 0x01, stereo 0x02 and 5.1 0x04. Unlike the button
     * masks, these are written out directly rather than derived from an ID.
     */
    public static final int SOUNDCORE_SPEAKER_CONFIGURATION_MASK_HEADPHONES           = 0x01;
    public static final int SOUNDCORE_SPEAKER_CONFIGURATION_MASK_STEREO_2_0           = 0x02;
    public static final int SOUNDCORE_SPEAKER_CONFIGURATION_MASK_MULTI_CHANNEL_5_1    = 0x04;
}
