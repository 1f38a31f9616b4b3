/*
 * Gives the integer codes of the speaker output target feature: the operations on it and the
 * output paths, each path with a code and a one-bit mask. As in the other definition classes, each
 * enum maps codes to constants in a SparseArray filled at class initialization, and getEnum turns
 * an unmapped code into UNKNOWN.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the protocol's speaker output target feature.
 */
public class SpeakerOutputTarget {
    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_OUTPUT(0x00),
        GET_OUTPUT(0x01),
        SUPPORT(0x02),
        STATUS_ONLY_SUPPORT(0x03);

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
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Codes start at 1, so the mask is 1 shifted left by code minus one, e.g. RCA_OUT with code 4
     * has mask 0x08, and getEnum(0) returns UNKNOWN.
     */
    public enum OUTPUTMASK {
        UNKNOWN(-1, 0x00),
        LINE_OUT(1, 0x01),
        POWER_AMP_OUT(2, 0x02),
        HEADPHONE(3, 0x04),
        RCA_OUT(4, 0x08),
        BT_OUT(5, 0x10);

        static final SparseArray<OUTPUTMASK> ENUMS = new SparseArray<>();

        static {
            for (OUTPUTMASK en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;
        private final long mMask;

        OUTPUTMASK(int value, long mask) {
            mValue = value;
            mMask = mask;
        }

        public static OUTPUTMASK getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }

        public long getMask() {
            return mMask;
        }
    }
}
