/*
 * Holds the program's integer codes as public static final ints, grouped into nested holder
 * classes, one per kind of value: alarm ring sources, playback modes, device types, product ids,
 * vendors, connection states, buttons, and loop, record and play states. None of the nested
 * classes has fields other than constants or any methods. The values are plain ints compared by
 * equality, so a code only means something inside its own holder; for example PlayState.PAUSED is
 * 2 while UsbSpkPlayState.PAUSED is 0.
 */
package com.fennolor.logic.sbxapplogic;

public class SbxData {
    /**
     * The sources are numbered 0 to 7 with no gaps, and ALARM_RING_SOURCE_COUNT is 8, one past the
     * last. That makes it usable as a loop bound or as an array length for per-source tables, and
     * it must be raised if a source is added.
     */
    public static class AlarmRingSourceMode {
        public static final int ALARM_RING_SOURCE_UHOST = 0;
        public static final int ALARM_RING_SOURCE_CARD = 1;
        public static final int ALARM_RING_SOURCE_FM = 2;
        public static final int ALARM_RING_SOURCE_INT = 3;
        public static final int ALARM_RING_SOURCE_EXT1 = 4;
        public static final int ALARM_RING_SOURCE_EXT2 = 5;
        public static final int ALARM_RING_SOURCE_EXT3 = 6;
        public static final int ALARM_RING_SOURCE_EXT4 = 7;
        public static final int ALARM_RING_SOURCE_COUNT = 8;
    }

    public static class DeviceMode {
        /**
         * These codes are not contiguous. Declaration order does not follow value, since
         * USBHOST_REC (21) comes before SDCARD_REC (13). So they cannot be used as array indices
         * or range-checked; -1 marks an unknown mode.
         */
        public static final int UNKNOWN = -1;
        public static final int BLUETOOTH = 0;
        public static final int SDCARD = 1;
        public static final int USBHOST = 2;
        public static final int AUX = 3;
        public static final int RADIO = 4;
        public static final int USBSPK = 5;
        public static final int USBHOST_RECPLAY = 9;
        public static final int SDCARD_RECPLAY = 10;
        public static final int USBHOST_REC = 21;
        public static final int SDCARD_REC = 13;
        public static final int ALARM = 8;
        public static final int HDMI_PLAYBACK = 23;
        public static final int RCA_PLAYBACK = 24;
        public static final int OPTICAL_PLAYBACK = 25;
        public static final int OTT_PLAYBACK = 26;
        public static final int HDMI_ARC_PLAYBACK = 27;
        public static final int WIFI_PLAYBACK = 28;
        public static final int MASS_STORAGE = 29;
    }


    public static class DeviceType {
        /**
         * DEVICE_COUNT is 6 and covers only 0 to 5. DEVICE_BLUETOOTH (99) and DEVICE_TYPE_BLE
         * (100) lie outside that range, so any bound check against DEVICE_COUNT excludes them.
         */
        public static final int DEVICE_NONE = 0;
        public static final int DEVICE_ONBOARD_SBX = 1;
        public static final int DEVICE_BLUETOOTH_SBX = 2;
        public static final int DEVICE_WIFI_SBX = 3;
        public static final int DEVICE_USB_SBX = 4;
        public static final int DEVICE_UART_AVATAR = 5;
        public static final int DEVICE_COUNT = 6;
        public static final int DEVICE_BLUETOOTH = 99;

        public static final int DEVICE_TYPE_BLE = 100;
    }

    public static class DeviceId {
        public static final int UNKNOWN = -1;

        public static final int NONSBX = 0;
        /**
         * WOLF and ZEBRA hold the same value, 0x6005, so an equality test cannot tell them apart.
         * Both also cannot appear as case labels in one switch, because Java rejects duplicate
         * case constants. WOLF_OLD and ZEBRA_OLD differ from each other.
         */
        public static final int SBX10 = 0x30BD;
        public static final int SBX20 = 0x30BA;
        public static final int AVATAR = 0x3246;
        public static final int ACE2C = 0x30E3;
        public static final int WOLF_OLD = 0x3300;
        public static final int ZEBRA_OLD = 0x3301;
        public static final int D5XM = 12;
        public static final int DSXM = 13;
        public static final int D3XM=14;
        public static final int EVOZX=0x3209;
        public static final int EVOZXR=0x320A;
        public static final int SBX200=0x30BE;
        public static final int WOLF=0x6005;
        public static final int ZEBRA=0x6005;
        public static final int SBX7=0x3242;
        public static final int AVENGER=0x3247;

        public static final int MEGATRON_BT = 0x3248;
        public static final int SBE5 = 0x323c;
    }

    public static class DeviceVendor {
        public static final int UNKNOWN = -1;
        public static final int SBX = 0;
        public static final int IBLUZ = 1;
    }

    public static class DeviceState {
        /**
         * Connection states use the sparse values 4, 11 to 14 and 21, so they are compared
         * individually and never used as indices.
         */
        public static final int SPP_DEVICE_UNAVAILABLE = 4;
        public static final int SPP_CONNECTED = 11;
        public static final int SPP_CONNECTING = 12;
        public static final int SPP_DISCONNECTED = 13;
        public static final int SPP_IN_USE = 14;
        public static final int SPP_BLUETOOTH_DONGLE_CONNECTED = 21;
    }

    public static class Button {
        public static final int ROAR = 0;
        public static final int PLAY = 1;
    }

    public static class PlayLoopMode {
        /**
         * PlayLoopMode.SHUFFLE (3) is a loop-mode value and is separate from PlayShuffleMode.ON
         * (1). Code that reads one holder must not compare against the other.
         */
        public static final int UNKNOWN = -1;
        public static final int OFF = 0;
        public static final int SINGLE = 1;
        public static final int ALL = 2;
        public static final int SHUFFLE = 3;
    }

    public static class RecordState {
        public static final int UNKNOWN = -1;
        public static final int PLAY = 0;
        public static final int PAUSE = 1;
        public static final int STOP = 2;
    }

    public static class PlayShuffleMode {
        public static final int UNKNOWN = -1;
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    public static class PlayState {
        /**
         * PLAYING is 1 in PlayState, UsbSpkPlayState and AUXPlayState alike. PAUSED is 2 here and
         * in AUXPlayState but 0 in UsbSpkPlayState, so a paused code must be read with the holder
         * that matches its source.
         */
        public static final int UNKNOWN = -1;
        public static final int PLAYING = 1;
        public static final int PAUSED = 2;
        public static final int WAITING = 3;
    }

    public static class UsbSpkPlayState {
        public static final int UNKNOWN = -1;
        public static final int PAUSED = 0;
        public static final int PLAYING = 1;
    }

    public static class AUXPlayState {
        public static final int PLAYING = 1;
        public static final int PAUSED = 2;
    }

}
