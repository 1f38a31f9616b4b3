/*
 * Gives the integer codes of the speaker configuration feature: the speaker layouts, each with a
 * code and a one-bit mask, and the set, get and support-query operations. Both enums build a
 * code-to-constant SparseArray when first initialized and decode through getEnum, which returns
 * UNKNOWN for any unmapped code.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the protocol's Speaker configuration
 * feature.
 */
public class SpeakerConfiguration {

    /**
     * The mask is 1 shifted left by the code, e.g. FIVE_DOT_ONE with code 2 has mask 0x04;
     * UNKNOWN's mask of 0 shares no bit with any layout.
     */
    public enum SPEAKER_CONFIGURATION_MASK {
        UNKNOWN(-1, 0x00),
        HEADPHONE(0, 0x01),
        STEREO(1, 0x02),
        FIVE_DOT_ONE(2, 0x04),
        SEVEN_DOT_ONE(3, 0x08);

        static final SparseArray<SPEAKER_CONFIGURATION_MASK> ENUMS = new SparseArray<>();

        static {
            for (SPEAKER_CONFIGURATION_MASK en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;
        private final long mMask;

        SPEAKER_CONFIGURATION_MASK(int value, long mask) {
            mValue = value;
            mMask = mask;
        }

        public static SPEAKER_CONFIGURATION_MASK getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }

        public long getMask() {
            return mMask;
        }
    }

    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_CONFIGURATION(0x00),
        GET_CONFIGURATION(0x01),
        GET_CONFIGURATION_SUPPORT(0x02);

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
}
