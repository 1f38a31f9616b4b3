/*
 * Defines the codes for LED control: the operations, lighting modes, customization kinds, target
 * and slot-support selectors, and on/off state. Each nested enum stores its code and registers
 * every constant in a static SparseArray keyed by that code when the enum initializes. It decodes
 * through getEnum, which returns UNKNOWN for any code not listed, and getValue turns a constant
 * back into its code. A new constant needs a code not already used, since a duplicate code would
 * replace the earlier constant in the map.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class LEDControl {
    public enum OPERATIONS {
        UNKNOWN(-1),
        GET_LED_INFO(0),
        GET_SUPPORTED_MODES(1),
        GET_SUPPORTED_MODE_CUSTOMIZATION(2),
        GET_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT(3),
        SET_LED_GROUPING(4),
        GET_LED_GROUPING(5),
        SET_ENABLED(6),
        GET_ENABLED(7),
        SET_LED_MODE(8),
        GET_LED_MODE(9),
        SET_LED_MODE_CUSTOMIZATION(10),
        GET_LED_MODE_CUSTOMIZATION(11),
        SET_RESTART(12),
        GET_LED_TRANSITION_COUNTER(13),
        GET_LED_SLOT_SUPPORT(14),
        SET_ACTIVE_LED_SLOT(15),
        GET_ACTIVE_LED_SLOT(16),
        SAVE_LED_PROFILE(17),
        /**
         * Codes 18 and 19 have no operation, so getEnum(18) and getEnum(19) return UNKNOWN.
         */
        GET_LED_PROFILE_NAME_SUPPORT(20),
        SET_LED_PROFILE_NAME(21),
        GET_LED_PROFILE_NAME(22),
        SET_LED_PROFILE_STATE(23),
        GET_LED_PROFILE_STATE(24),
        RESTORE_LED_PROFILE(25),
        COPY_LED_PROFILE(26),
        SWAP_LED_PROFILE(27);

        /**
         * The code carried on the wire. Up to SAVE_LED_PROFILE, ordinal() is one above the code
         * (17 at ordinal 18); after the gap the two are unrelated, so always encode with getValue.
         */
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
            // SparseArray.get returns null for an absent key, and the check maps that to UNKNOWN,
            // so callers never receive null.
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum MODES {
        UNKNOWN(-1),
        /**
         * No mode has code 0, so getEnum(0) yields UNKNOWN; the listed modes run from 1 to 8.
         */
        COLOUR_CYCLE(1),
        SPECTRUM_ANALYZER(2),
        STATIC(3),
        WAVE(4),
        PULSATE(5),
        BLINK(6),
        MORPH(7),
        AURORA(8);

        private final int mValue;
        static final SparseArray<MODES> ENUMS = new SparseArray<>();

        static {
            for (MODES t : MODES.values())
                ENUMS.put(t.mValue, t);
        }

        MODES (int t) {
            mValue = t;
        }

        public static MODES getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum TARGET_TYPE {
        UNKNOWN(-1),
        /**
         * MODE and PROFILE use 0 and 1, so only these two codes and -1 resolve to a listed
         * constant.
         */
        MODE(0),
        PROFILE(1);

        private final int mValue;
        static final SparseArray<TARGET_TYPE> ENUMS = new SparseArray<>();

        static {
            for (TARGET_TYPE t : TARGET_TYPE.values())
                ENUMS.put(t.mValue, t);
        }

        TARGET_TYPE (int t) {
            mValue = t;
        }

        public static TARGET_TYPE getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum SLOT_SUPPORT {
        UNKNOWN(-1),
        GENERAL(0),
        SLOT_INFO(1);

        private final int mValue;
        static final SparseArray<SLOT_SUPPORT> ENUMS = new SparseArray<>();

        static {
            for (SLOT_SUPPORT t : SLOT_SUPPORT.values())
                ENUMS.put(t.mValue, t);
        }

        SLOT_SUPPORT (int t) {
            mValue = t;
        }

        public static SLOT_SUPPORT getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum LED_STATE {
        UNKNOWN(-1),
        DISABLE(0),
        ENABLE(1);

        private final int mValue;
        static final SparseArray<LED_STATE> ENUMS = new SparseArray<>();

        static {
            for (LED_STATE t : LED_STATE.values())
                ENUMS.put(t.mValue, t);
        }

        LED_STATE (int t) {
            mValue = t;
        }

        public static LED_STATE getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum CUSTOMIZATION {
        UNKNOWN(-1),
        COLOUR(1),
        COLOUR2(2),
        SPEED(3),
        DIRECTION(4),
        GRADIENT(5),
        /**
         * Code 6 is skipped, so getEnum(6) returns UNKNOWN, as does any code above 7.
         */
        LEFT_RIGHT(7);

        private final int mValue;
        static final SparseArray<CUSTOMIZATION> ENUMS = new SparseArray<>();

        static {
            for (CUSTOMIZATION t : CUSTOMIZATION.values())
                ENUMS.put(t.mValue, t);
        }

        CUSTOMIZATION (int t) {
            mValue = t;
        }

        public static CUSTOMIZATION getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
