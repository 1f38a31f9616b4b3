/*
 * Defines MALCOLMVOICECOMMANDID, the voice parameter identifiers. Each constant holds an int value
 * and a long mask, and the two are equal for every named constant. The static block indexes all
 * constants by value in a SparseArray and by mask in a HashMap. Both lookups return UNKNOWN, never
 * null, for any number with no entry.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

import java.util.HashMap;

public class MalcolmParamVoiceFX {

    public enum MALCOLMVOICECOMMANDID {

        /**
         * Here mask 0 belongs to UNKNOWN alone, so getEnumByMappingMask(0) returns UNKNOWN through
         * the table.
         */
        UNKNOWN(-1, 0x00L),

        /**
         * Values are not contiguous: 4, then 10 through 18. So getEnum(5) through getEnum(9), like
         * any other unlisted number, returns UNKNOWN.
         */
        VOICE_NOISE_REDUCTION_ENABLE(4, 0x0004L),
        VOICE_FX_ENABLE(10, 0x000AL),
        VOICE_FX_FORMAT_1_FREQUENCY(11, 0x000BL),
        VOICE_FX_FORMAT_2_FREQUENCY(12, 0x000CL),
        VOICE_FX_FORMAT_3_FREQUENCY(13, 0x000DL),
        VOICE_FX_PITCH_MODULATION(14, 0x000EL),
        VOICE_FX_ENVELOPE_MODULATION(15, 0x000FL),
        VOICE_FX_PITCH_VARIABLITY(16, 0x0010L),
        VOICE_FX_QUIVER_DEPTH(17, 0x0011L),
        VOICE_FX_CONTOUR_DEPTH(18, 0x0012L);

        private final int mValue;
        private final long mMask;

        MALCOLMVOICECOMMANDID(int value, long mask) {
            this.mValue = value;
            this.mMask = mask;
        }

        static final SparseArray<MALCOLMVOICECOMMANDID> ENUMS;
        static final HashMap<Long, MALCOLMVOICECOMMANDID> ENUMS_MAPPED_WITH_MASK;

        public static MALCOLMVOICECOMMANDID getEnum(int value) {
            MALCOLMVOICECOMMANDID malcolmcommandId = ENUMS.get(value);
            if (malcolmcommandId == null) {
                malcolmcommandId = UNKNOWN;
            }
            return malcolmcommandId;
        }

        public static MALCOLMVOICECOMMANDID getEnumByMappingMask(long value) {
            MALCOLMVOICECOMMANDID malcolmcommandId = ENUMS_MAPPED_WITH_MASK.get(value);
            if (malcolmcommandId == null) {
                malcolmcommandId = UNKNOWN;
            }
            return malcolmcommandId;
        }

        public int getValue() {
            return this.mValue;
        }

        public long getMask() {
            return this.mMask;
        }

        static {
            ENUMS = new SparseArray<>();
            ENUMS_MAPPED_WITH_MASK = new HashMap<>();
            for (MALCOLMVOICECOMMANDID enum1 : values()) {
                ENUMS.put(enum1.mValue, enum1);
                ENUMS_MAPPED_WITH_MASK.put(enum1.mMask, enum1);
            }
        }
    }

}
