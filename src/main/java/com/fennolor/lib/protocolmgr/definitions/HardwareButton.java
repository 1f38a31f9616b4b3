/*
 * Defines the codes for hardware buttons, button operations and button options. BUTTONS pairs each
 * button's identifier with a bit mask, so a set of buttons can be held in one long. OPERATIONS and
 * BUTTON_OPTION are plain code-to-constant tables. Every enum decodes through a SparseArray filled
 * at initialization and falls back to UNKNOWN for codes it does not list.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class HardwareButton {
    public enum BUTTONS {
        /**
         * UNKNOWN has mask 0, so OR-ing it into a button set adds no bit.
         */
        UNKNOWN(-1, 0),
        SBX(1, 1),
        SCOUT(2, 2),
        DIALOG_PLUS(3, 4),
        VOICE_FOCUS(4, 8),
        MIC_MUTE(5, 16),
        BT_CONNECT(6, 32),
        BT_CALL_PICKUP(7, 64),
        MASTER_MUTE(8, 128),
        NOISE_REDUCTION(9, 256),
        MP3_PLAY_PAUSE(10, 512),
        MP3_PREVIOUS_TRACK(11, 1024),
        MP3_NEXT_TRACK(12, 2048),
        MP3_PREVIOUS_FOLDER(13, 4096),
        MP3_NEXT_FOLDER(14, 8192),
        MP3_VOICE_PLAYBACK_START_STOP(15, 16384),
        MP3_VOICE_RECORD_START_STOP(16, 32768),
        VIP(17, 65536),
        MEGAPHONE(18, 131072),
        ROAR(19, 262144),
        VXX(20, 524288),
        MEGAPHONE_VOICEFX_SHORTCUT(21, 1048576),
        SCREAM(22, 2097152),
        TERRABASS(23, 4194304),
        SUPERWIDE(24, 8388608),
        XFI(25, 16777216),
        XFI_SUPERWIDE(26, 33554432),
        NIGHT(27, 67108864),
        XFI_NIGHT(28, 134217728),
        POWER(29, 268435456),
        SUPER_XFI(30, 536870912),
        AMBIENT_LIGHT_ON_OFF(31, 1073741824),
        /**
         * 2147483648 exceeds Integer.MAX_VALUE, so from this entry on the mask needs a long
         * literal. For values 1 to 32 the mask is 1 << (value - 1): MIC_MUTE 5 gives 16, and
         * LED_ON_OFF 32 gives 1L << 31.
         */
        LED_ON_OFF(32, 2147483648L),
        MULTI_FUNC_BTN(34, 1073741824),
        SOURCE(41, 2199023255552L);


        private final int mValue;
        /**
         * Held as a long because masks such as SOURCE's 2199023255552 (1L << 41) do not fit in an
         * int. Read it with getMask instead of deriving it from the value, since MULTI_FUNC_BTN
         * and SOURCE do not follow the 1 << (value - 1) pattern.
         */
        private final long mMask;
        static final SparseArray<BUTTONS> ENUMS = new SparseArray<>();

        static {
            for (BUTTONS t : BUTTONS.values())
                ENUMS.put(t.mValue, t);
        }

        BUTTONS (int t, long m) {
            mValue = t;
            mMask = m;
        }

        public static BUTTONS getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
        public long getMask() {return mMask;}
    };

    public enum OPERATIONS {
        UNKNOWN(-1),
        HW_SUPPORT(5),
        HW_BTN_SUPPORTED_STATE(6),
        HW_BTN_SET(7),
        HW_BTN_GET(8),
        HW_BTN_GET_ENABLE_STATE(9),
        HW_BTN_SUPPORTED_OPTION(10),
        HW_BTN_SET_ENABLE_STATE_OPTION(11),
        HW_BTN_GET_ENABLE_STATE_OPTION(12);

        private final int mValue;
        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();

        static {
            for (OPERATIONS t : OPERATIONS.values())
                ENUMS.put(t.mValue, t);
        }

        OPERATIONS (int t) {
            mValue = t;
        }

        public static OPERATIONS getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum BUTTON_OPTION {
        UNKNOWN(-1),
        X_FI_SUPERWIDE_MODE_1(0),
        X_FI_SUPERWIDE_MODE_2(1),
        X_FI_NIGHT(2),
        DOLBY_NIGHT(3);

        private final int mValue;
        static final SparseArray<BUTTON_OPTION> ENUMS = new SparseArray<>();

        static {
            for (BUTTON_OPTION t : BUTTON_OPTION.values())
                ENUMS.put(t.mValue, t);
        }

        BUTTON_OPTION (int t) {
            mValue = t;
        }

        public static BUTTON_OPTION getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
