/*
 * Gives the integer codes of the voice preview feature: two operations, an on/off state and the
 * preview types, the last two each with a mask beside the code. Every enum builds a
 * code-to-constant SparseArray when it initializes, and getEnum decodes through it, returning
 * UNKNOWN instead of null for unmapped codes.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the protocol's Voice Preview feature.
 */
public class VoicePreview {
    /**
     * Codes begin at 0x04, so getEnum of 0x00 to 0x03 returns UNKNOWN.
     */
    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_VOICE_PREVIEW_ENABLE_STATE(0x04),
        GET_VOICE_PREVIEW_ENABLE_STATE(0x05);

        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();

        static {
            for (OPERATIONS en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        OPERATIONS(int code) {
            this.mValue = code;
        }

        public static OPERATIONS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum STATE {
        /**
         * For DISABLE and ENABLE the mask equals the code, while UNKNOWN carries a mask of 0x99
         * that matches neither of them; getEnum keys on the code only, so the mask plays no part
         * in decoding.
         */
        UNKNOWN(-1, 0x99),
        DISABLE(0x00, 0x00),
        ENABLE(0x01, 0x01);

        static final SparseArray<STATE> ENUMS = new SparseArray<>();

        static {
            for (STATE en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;
        private final int mMask;

        STATE(int value, int mask) {
            this.mValue = value;
            this.mMask = mask;
        }

        public static STATE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }

        public int getMask() {
            return mMask;
        }
    }

    public enum TYPE {
        /**
         * The mask equals the code for both types, 0x01 and 0x02, so the two types occupy separate
         * bits.
         */
        UNKNOWN(-1, 0x00),
        VOICEFX_FOR_RECORDING(0x01, 0x01),
        VOICEFX_FOR_MEGAPHONE(0x02, 0x02);

        static final SparseArray<TYPE> ENUMS = new SparseArray<>();

        static {
            for (TYPE en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;
        private final int mMask;

        TYPE(int value, int mask) {
            this.mValue = value;
            this.mMask = mask;
        }

        public static TYPE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }

        public int getMask() {
            return mMask;
        }
    }
}
