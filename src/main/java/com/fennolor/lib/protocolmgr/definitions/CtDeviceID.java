/*
 * Holds integer device ID constants and display-name string constants for known devices. Nothing
 * links an ID to its name in code, so callers pair them themselves; not every ID has a name
 * constant, and two IDs share one value.
 */
package com.fennolor.lib.protocolmgr.definitions;

public class CtDeviceID {
    /**
     * -1 cannot occur as a 16-bit ID, so it can mark an unresolved device.
     */
    public static final int DEVICE_ID_UNKNOWN = -1;
    public static final int DEVICE_ID_NONSBX = 0x0000;
    public static final int DEVICE_ID_D5XM = 0x000C;
    public static final int DEVICE_ID_DSXM = 0x000D;
    public static final int DEVICE_ID_D3XM = 0x000E;
    public static final int DEVICE_ID_SBX20 = 0x30C2;
    public static final int DEVICE_ID_ZEBRA_OLD = 0x3301;
    public static final int DEVICE_ID_WOLF_OLD = 0x3300;
    /**
     * Equal to DEVICE_ID_ZEBRA, so a value of 0x6005 cannot tell the two apart, and listing both
     * as case labels in one switch will not compile.
     */
    public static final int DEVICE_ID_WOLF = 0x6005;
    public static final int DEVICE_ID_ZEBRA = 0x6005;
    public static final int DEVICE_ID_SBE5 = 0x323C;
    public static final int DEVICE_ID_SBX7 = 0x323A;
    public static final int DEVICE_ID_SBX10 = 0x30C5;
    public static final int DEVICE_ID_SBX200 = 0x30C6;
    public static final int DEVICE_ID_ACE2C = 0x30E3;

    // Evo Series
    public static final int DEVICE_ID_EVOZX = 0x3229;
    /**
     * Adjacent to DEVICE_ID_EVOZX, one above it.
     */
    public static final int DEVICE_ID_EVOZXR = 0x322A;

    public static final int DEVICE_ID_AVATAR = 0x3246;
    public static final int DEVICE_ID_AVENGER = 0x3247;
    public static final int DEVICE_ID_MEGATRON_BT = 0x3248;

    /**
     * Names are matched to IDs only through the shared suffix; no lookup in this class relates
     * them.
     */
    public static final String DEVICE_NAME_D5XM = "Creative D5xm";
    public static final String DEVICE_NAME_DSXM = "Creative DSxm (Subwoofer)";
    public static final String DEVICE_NAME_D3XM = "Creative D3xm";
    public static final String DEVICE_NAME_ZEBRA_OLD = "Zebra (Old)";
    public static final String DEVICE_NAME_WOLF_OLD = "Wolf (Old)";
    public static final String DEVICE_NAME_WOLF = "iRoar";
    public static final String DEVICE_NAME_ZEBRA = "Zebra";
    public static final String DEVICE_NAME_SBE5 = "Sound Blaster E5";
    public static final String DEVICE_NAME_SBX7 = "Sound Blaster X7";
    public static final String DEVICE_NAME_AXX10 = "Sound BlasterAxx AXX 10";
    public static final String DEVICE_NAME_AXX20 = "Sound BlasterAxx 20";
    public static final String DEVICE_NAME_AXX200 = "Sound BlasterAxx 200";
    public static final String DEVICE_NAME_ACE2C = "Creative iRoar Go";

    // Evo Series
    public static final String DEVICE_NAME_EVOZX = "Sound Blaster EVO Zx";
    public static final String DEVICE_NAME_EVOZXR = "Sound Blaster EVO ZxR";

    public static final String DEVICE_NAME_AVATAR = "X-Fi Sonic Carrier";
    /**
     * No name constant is declared with the MEGATRON_BT suffix.
     */
    public static final String DEVICE_NAME_AVENGER = "Sound Blaster Katana";
}
