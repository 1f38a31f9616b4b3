/*
 * Gathers the numeric codes of the Soundcore packet protocol as int constants: command IDs that
 * name each message, start values that open a packet, each declared beside a header length, an
 * upgrade code, and a block of MSS command IDs. The class has no methods and no state. Nothing
 * here checks which codes a packet actually carries, so the values only mean something when
 * compared with, or written into, the fields of a packet.
 */
package com.fennolor.lib.protocolmgr.definitions;

/**
 * Message index within a Soundcore Protocol Packet
 */
public class CtSoundCoreCommands {
    /**
     * The command codes are not declared in numeric order and leave gaps (0x04, for one, has no
     * name in this class), so a lookup by value must map or search the whole list rather than
     * index it by declaration position.
     */
    public static final int SOUNDCORE_COMMAND_PROTOCOLVER                = 0x01;
    public static final int SOUNDCORE_COMMAND_ACKNOWLEDGE                = 0x02;
    public static final int SOUNDCORE_COMMAND_MAXPAYLOAD                 = 0x03;
    /**
     * 0x9c, like every code above 0x7f here, does not fit a signed Java byte: a byte holding 0x9c
     * reads as -100, so it has to be masked with 0xff before being compared with this int, or the
     * match fails.
     */
    public static final int SOUNDCORE_COMMAND_DEVICEMODECONTROL          = 0x9c;
    public static final int SOUNDCORE_COMMAND_FEATURESUPPORT             = 0x05;
    public static final int SOUNDCORE_COMMAND_SUBFEATURESUPPORT          = 0x10;
    public static final int SOUNDCORE_COMMAND_HARDWARESUBFEATURE         = 0x20;
    public static final int SOUNDCORE_COMMAND_HARDWAREBUTTON             = 0x26;
    public static final int SOUNDCORE_COMMAND_ADVANCEDSUBFEATURE         = 0x30;
    public static final int SOUNDCORE_COMMAND_ADVANCEDFEATUREGROUP2SUBFEATURE = 0x90;
    public static final int SOUNDCORE_COMMAND_CONTROLREQ                 = 0x06;
    public static final int SOUNDCORE_COMMAND_COMMITSETTING              = 0x08;
    public static final int SOUNDCORE_COMMAND_DEVICEINFO                 = 0x07;
    public static final int SOUNDCORE_COMMAND_DEVICEINFO_V2              = 0x09;
    public static final int SOUNDCORE_CONNECTION_MODE                    = 0x0c;
    public static final int SOUNDCORE_HEADSET_CONNECTION_INFO            = 0x0e;
    public static final int SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO       = 0x0a;
    public static final int SOUNDCORE_COMMAND_BLUETOOTHAUTOCONNECT       = 0x31;
    public static final int SOUNDCORE_COMMAND_SPEAKERCONFIGURATION       = 0x29;
    public static final int SOUNDCORE_COMMAND_SPEAKER_PRESET_SELECTION_CTRL = 0x2b;
    public static final int SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL  = 0x2c;
    public static final int SOUNDCORE_COMMAND_BATTERYLEVEL               = 0x27;
    public static final int SOUNDCORE_COMMAND_BATTERYSTATUS              = 0x28;
    public static final int SOUNDCORE_COMMAND_AUDIOLEVEL                 = 0x23;
    public static final int SOUNDCORE_COMMAND_AUDIOMUTE                  = 0x24;
    public static final int SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES        = 0x22;
    public static final int SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION  = 0x21;
    public static final int SOUNDCORE_COMMAND_GETAUDIOCONTROLNAME        = 0x25;
    public static final int SOUNDCORE_COMMAND_GETMALCOLMPROFILEINFORMATION = 0x19;
    public static final int SOUNDCORE_COMMAND_GETDEFAULTPROFILE          = 0x1e;
    public static final int SOUNDCORE_COMMAND_MALCOLM_PROFILE_INFO_V2    = 0x1d;
    public static final int SOUNDCORE_COMMAND_MALCOLMPROFILEDATA         = 0x16;
    public static final int SOUNDCORE_COMMAND_MALCOLMPROFILEDATA_V2      = 0x17;
    public static final int SOUNDCORE_COMMAND_MALCOLMPROFILENAMEDATA     = 0x18;
    public static final int SOUNDCORE_COMMAND_ACTIVEMALCOLMPROFILE       = 0x1a;
    public static final int SOUNDCORE_COMMAND_MALCOLMPROFILEASSOCIATION  = 0x1b;
    public static final int SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE       = 0x1c;
    public static final int SOUNDCORE_COMMAND_ROOMCALIBRATIONSETUPPARAM  = 0x32;
    public static final int SOUNDCORE_COMMAND_ROOMCALIBRATIONSWEEPTONE   = 0x33;
    public static final int SOUNDCORE_COMMAND_ROOMCALIBRATIONCOEFFICIENTSETUP = 0x34;
    public static final int SOUNDCORE_COMMAND_ROOMCALIBRATIONCOEFFICIENTPACKET = 0x35;
    public static final int SOUNDCORE_COMMAND_ROOMCALIBRATIONCOEFFICIENTPRESET = 0x36;
    public static final int SOUNDCORE_COMMAND_ROOMCALIBRATIONCOEFFICIENTPRESETNAME = 0x38;
    public static final int SOUNDCORE_COMMAND_LEDCONTROL                 = 0x3a;
    public static final int SOUNDCORE_COMMAND_FEATURECONTROL             = 0x39;
    public static final int SOUNDCORE_COMMAND_DEVICEDISPLAYTIMECONTROL   = 0x3b;
    public static final int SOUNDCORE_COMMAND_JACKSELECTORCONTROL        = 0x3c;
    public static final int SOUNDCORE_COMMAND_WHITENOISECONTROL          = 0x3d;
    public static final int SOUNDCORE_COMMAND_CUSTOMEQCONTROL            = 0x3e;
    public static final int SOUNDCORE_COMMAND_I2CPASSTHROUGH             = 0x37;
    public static final int SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL       = 0x6b;
    public static final int SOUNDCORE_COMMAND_KARAOKE_CONTROL            = 0x64;
    public static final int SOUNDCORE_COMMAND_DELAY_CONTROL              = 0x65;
    public static final int SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL       = 0x6c;
    public static final int SOUNDCORE_COMMAND_DTS_CONTROL                = 0x69;
    public static final int SOUNDCORE_COMMAND_DOLBY_CONTROL              = 0x63;
    public static final int SOUNDCORE_COMMAND_SPK_CALIBRATION            = 0x62;
    public static final int SOUNDCORE_COMMAND_WIFI_SETUP                 = 0x61;
    public static final int SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL         = 0x99;
    public static final int SOUNDCORE_COMMAND_SPEAKERADDONSCONTROL       = 0x9a;
    public static final int SOUNDCORE_COMMAND_FACTORYRESET               = 0x9b;
    public static final int SOUNDCORE_COMMAND_GETSDCARDPLAYBACKRECORDINGINFO = 0x9d;
    public static final int SOUNDCORE_COMMAND_GETSDCARDMEMORYINFO        = 0x9e;
    public static final int SOUNDCORE_COMMAND_AUDIOPRESETMANAGEMENT      = 0x9f;
    public static final int SOUNDCORE_COMMAND_GETRELAYMESSAGEINFORMATION = 0xa2;
    public static final int SOUNDCORE_COMMAND_SPOTIFY_CONTROL            = 0x66;
    public static final int SOUNDCORE_COMMAND_SXFI_CONTROL               = 0x6f;

    /**
     * The five param codes 0x11 to 0x15 form one consecutive run with no other constant of this
     * class inside it, so a range test from GETPARAM to GETPARAMCUSTOMIZATIONQUERY picks out
     * exactly this group.
     */
    public static final int SOUNDCORE_COMMAND_GETPARAM                   = 0x11;
    public static final int SOUNDCORE_COMMAND_SETPARAM                   = 0x12;
    public static final int SOUNDCORE_COMMAND_GETPARAMDEFAULT            = 0x13;
    public static final int SOUNDCORE_COMMAND_GETPARAMCONFIG             = 0x14;
    public static final int SOUNDCORE_COMMAND_GETPARAMCUSTOMIZATIONQUERY = 0x15;

    /**
     * 0x95 to 0x98 are consecutive, while RELAYDEVCOMM at 0xa3 comes after the 0xa0 to 0xa2 codes
     * declared in other groups, so the grouping here does not follow numeric order.
     */
    public static final int SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE       = 0x95;
    public static final int SOUNDCORE_COMMAND_DEVICECALLBACK             = 0x96;
    public static final int SOUNDCORE_COMMAND_DEVICENAME                 = 0x97;
    public static final int SOUNDCORE_COMMAND_FILETRANSFERTODEVICE       = 0x98;
    public static final int SOUNDCORE_COMMAND_RELAYDEVCOMM               = 0xa3;

    public static final int SOUNDCORE_COMMAND_MEGAPHONECONTROL           = 0xa0;
    public static final int SOUNDCORE_COMMAND_RELAYMESSAGE               = 0xa1;

    /**
     * Start values belong to the packet's opening field, not to the command field. None of the
     * four start values (0x5a, 0x5b, 0xdd, 0xde) equals a command code in this class, so by value
     * alone a start value cannot be taken for a command.
     */
    public static final int SOUNDCORE_PROTOCOL_STARTID                   = 0x5a;
    /**
     * 3 is declared with start value 0x5a, while the SXFI start value 0x5b is declared with a
     * header of 4. Pairing a start value with the wrong length shifts every following field by one
     * byte.
     */
    public static final int HEADER_LEN                                   = 3;
    public static final int SOUNDCORE_PROTOCOL_STARTID_SXFI              = 0x5b;
    public static final int HEADER_LEN_SXFI                              = 4;
    /**
     * Two start values, 0xdd and 0xde, share the single multi-packet header length of 3 below, so
     * the header size alone cannot tell which of the two opened a packet.
     */
    public static final int SOUNDCORE_PROTOCOL_STARTID_MULTI_PKT         = 0xdd;
    public static final int SOUNDCORE_PROTOCOL_STARTID_MULTI_PKT_RECV    = 0xde;
    public static final int HEADER_LEN_MULTI_PKT                         = 3;

    public static final int SOUNDCORE_UPGRADE                            = 0x53;

    /**
     * The MSS codes fill 0x41 to 0x4d with no gap, thirteen values declared out of order. No other
     * constant here falls in that range, so each value in it maps to exactly one MSS constant.
     */
    public static final int SOUNDCORE_COMMAND_MSS_DEVICEFIRMWAREVERSION     = 0x43;
    public static final int SOUNDCORE_COMMAND_MSS_DEVICESTATUS               = 0x41;
    public static final int SOUNDCORE_COMMAND_MSS_DEVICEADDRESSID            = 0x44;
    public static final int SOUNDCORE_COMMAND_MSS_MUDEVICEINFO               = 0x46;
    public static final int SOUNDCORE_COMMAND_MSS_STARTAPPSLINKING           = 0x45;
    public static final int SOUNDCORE_COMMAND_MSS_CONFIGUREDEVICE            = 0x47;
    public static final int SOUNDCORE_COMMAND_MSS_STOPAPPSLINKING            = 0x49;
    public static final int SOUNDCORE_COMMAND_MSS_UIACKNOWLEDGMENT           = 0x48;
    public static final int SOUNDCORE_COMMAND_MSS_TOGGLELINKPARTYMODE        = 0x4b;
    public static final int SOUNDCORE_COMMAND_MSS_TOGGLELINKOFFMODE          = 0x4a;
    public static final int SOUNDCORE_COMMAND_MSS_RESETCONFIGURATION         = 0x4c;
    public static final int SOUNDCORE_COMMAND_MSS_MUTEDEVICE                 = 0x4d;
    public static final int SOUNDCORE_COMMAND_MSS_SUBFEATURESUPPORT          = 0x42;
}
