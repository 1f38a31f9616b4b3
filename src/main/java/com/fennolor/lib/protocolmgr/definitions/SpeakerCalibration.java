/*
 * Gives the integer codes of the speaker calibration feature as five enums, each constant carrying
 * the int code it stands for, and channels also carrying a one-bit mask. Each enum fills a
 * SparseArray from code to constant once, when the enum class initializes, and getEnum decodes a
 * code with one lookup there instead of a search over values(). A code with no constant, such as
 * 0x09 for OPERATIONS, comes back as that enum's UNKNOWN constant rather than null; UNKNOWN itself
 * is stored under -1, so getEnum(-1) also returns it.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the protocol's Speaker Calibration feature.
 */
public class SpeakerCalibration {
    public static final String UPDATE_CALIBRATION = "UPDATE_CALIBRATION";
    /**
     * Equals the number of CHANNELMASK constants other than UNKNOWN, FRONT_LEFT through TOP_RIGHT,
     * whose codes run 0 to 9.
     */
    public static final int NO_OF_CHANNEL = 10;

    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_CALIBRATION_TONE(0x00),
        GET_TONE_SUPPORT(0x01),
        GET_CALIBRATION_SUPPORT(0x02),
        SET_LEVEL(0x03),
        GET_LEVEL(0x04),
        SET_DELAY(0x05),
        GET_DELAY(0x06),
        SET_MODE(0x07),
        GET_MODE(0x08);

        /**
         * Filled in the static block below rather than in the constructor, because enum constants
         * are built before any other static field of the enum is set, so this map would still be
         * null inside the constructor.
         */
        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();

        static {
            for (OPERATIONS en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        OPERATIONS(int value) {
            mValue = value;
        }

        public static OPERATIONS getEnum(int value) {
            // A code no constant carries, e.g. 0x0A, finds null and maps to UNKNOWN, so callers
            // never receive null.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum SUPPORTTYPE {
        UNKNOWN(-1),
        TONE(0x01),
        DELAY(0x02),
        LEVEL(0x03),
        CHANNELS(0x04),
        INTERVAL(0x05),
        DURATION(0x06);

        static final SparseArray<SUPPORTTYPE> ENUMS = new SparseArray<>();

        static {
            for (SUPPORTTYPE en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        SUPPORTTYPE(int value) {
            mValue = value;
        }

        public static SUPPORTTYPE getEnum(int value) {
            // Codes start at 0x01, so a code of 0 finds no entry and returns UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Each channel's mask is 1 shifted left by its code, e.g. REAR_LEFT with code 4 has mask 0x10,
     * so distinct channels never share a bit and can be OR-ed into one long, e.g. FRONT_LEFT and
     * FRONT_RIGHT give 0x03; all ten fit below 0x400.
     */
    public enum CHANNELMASK {
        UNKNOWN(-1, 0x00),
        FRONT_LEFT(0x00, 0x01L),
        FRONT_RIGHT(0x01, 0x02L),
        FRONT_CENTER(0x02, 0x04L),
        SUBWOOFER(0x03, 0x08L),
        REAR_LEFT(0x04, 0x10L),
        REAR_RIGHT(0x05, 0x20L),
        SIDE_LEFT(0x06, 0x40L),
        SIDE_RIGHT(0x07, 0x80L),
        TOP_LEFT(0x08, 0x100L),
        TOP_RIGHT(0x09, 0x200L);

        static final SparseArray<CHANNELMASK> ENUMS = new SparseArray<>();

        static {
            for (CHANNELMASK en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;
        private final long mMask;

        CHANNELMASK(int value, long mask) {
            mValue = value;
            mMask = mask;
        }

        public static CHANNELMASK getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }

        public long getMask() {
            return mMask;
        }
    }

    public enum CALIBRATIONMODE {
        UNKNOWN(-1),
        NOT_CALIBRATION_MODE(0x00),
        CALIBRATION_LEVEL_MODE(0x01),
        CALIBRATION_DELAY_MODE(0x02);

        static final SparseArray<CALIBRATIONMODE> ENUMS = new SparseArray<>();

        static {
            for (CALIBRATIONMODE en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        CALIBRATIONMODE(int value) {
            mValue = value;
        }

        public static CALIBRATIONMODE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum CALIBRATIONFLAG {
        UNKNOWN(-1),
        MUTE_ACTIVE_AUDIO(0x00),
        KEEP_ACTIVE_AUDIO(0x01);

        static final SparseArray<CALIBRATIONFLAG> ENUMS = new SparseArray<>();

        static {
            for (CALIBRATIONFLAG en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        CALIBRATIONFLAG(int value) {
            mValue = value;
        }

        public static CALIBRATIONFLAG getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }
}
