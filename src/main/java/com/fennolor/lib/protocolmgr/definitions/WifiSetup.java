/*
 * Gives the integer codes of the Wi-Fi setup feature as six enums: the operations, the network
 * kind, DHCP versus static addressing, the on/off switch, the security type and the connection
 * flags. Each enum fills a SparseArray from code to constant in a static block, which runs after
 * its constants and its ENUMS field are set, and getEnum decodes through it. A code with no
 * constant comes back as UNKNOWN, never null, so callers can switch on the result without a null
 * check.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the protocol's speaker wifi setup feature.
 */
public class WifiSetup {
    /**
     * Codes 0x06 and 0x07 have no constant, so getEnum returns UNKNOWN for them, as it does for
     * any code above 0x08.
     */
    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_WIFI(0x00),
        GET_WIFI(0x01),
        GET_ADVANCE_SUPPORT(0x02),
        GET_STATIC_IP(0x03),
        SET_STATIC_IP(0x04),
        SET_WIFI_STATIC_IP(0x05),
        GET_WIFI_CONNECTION_STATE(0x08);

        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();

        static {
            for (OPERATIONS en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        OPERATIONS(int value) {
            this.mValue = value;
        }

        public static OPERATIONS getEnum(int value) {
            // With code -1 the lookup finds UNKNOWN itself, since UNKNOWN is registered in ENUMS
            // like every other constant.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum NETWORK_ID {
        UNKNOWN(-1),
        WIFI(0x00),
        ETHERNET(0x01);

        static final SparseArray<NETWORK_ID> ENUMS = new SparseArray<>();

        static {
            for (NETWORK_ID en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        NETWORK_ID(int value) {
            this.mValue = value;
        }

        public static NETWORK_ID getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Codes 0x00 and 0x01 repeat NETWORK_ID's, so a raw 0 or 1 decodes differently depending on
     * which enum's getEnum reads it; the enum must match the field being decoded.
     */
    public enum WIFITYPE {
        UNKNOWN(-1),
        DHCP(0x00),
        STATIC(0x01);

        static final SparseArray<WIFITYPE> ENUMS = new SparseArray<>();

        static {
            for (WIFITYPE en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        WIFITYPE(int value) {
            this.mValue = value;
        }

        public static WIFITYPE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum WIFISWITCH {
        UNKNOWN(-1),
        OFF(0x00),
        ON(0x01);
        
        static final SparseArray<WIFISWITCH> ENUMS = new SparseArray<>();

        static {
            for (WIFISWITCH en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        WIFISWITCH(int value) {
            this.mValue = value;
        }

        public static WIFISWITCH getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * AUTO sits at 0x00, so a zero code decodes to AUTO rather than UNKNOWN.
     */
    public enum SECURITY_TYPE {
        UNKNOWN(-1),
        AUTO(0x00),
        OPEN(0x01),
        WEP(0x02),
        WPA_WPA2(0x03);

        static final SparseArray<SECURITY_TYPE> ENUMS = new SparseArray<>();

        static {
            for (SECURITY_TYPE en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        SECURITY_TYPE(int value) {
            this.mValue = value;
        }

        public static SECURITY_TYPE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Codes run 0x00 to 0x02; e.g. getEnum(2) gives LAN_ACTIVE and getEnum(3) gives UNKNOWN.
     */
    public enum WIFI_CONNECTION_FLAG {
        UNKNOWN(-1),
        SSID(0x00),
        WIFI_ACTIVE(0x01),
        LAN_ACTIVE(0x02);

        static final SparseArray<WIFI_CONNECTION_FLAG> ENUMS = new SparseArray<>();

        static {
            for (WIFI_CONNECTION_FLAG en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        WIFI_CONNECTION_FLAG(int value) {
            this.mValue = value;
        }

        public static WIFI_CONNECTION_FLAG getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

}
