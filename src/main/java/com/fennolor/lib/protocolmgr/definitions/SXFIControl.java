/*
 * Maps the integer operation codes and channel bitmask values of the SXFI control protocol to enum
 * constants and back. Each enum fills a SparseArray from values() once in its static block.
 * getValue gives a constant's wire code, and getEnum looks a code up, falling back to a fixed
 * default when the code is not mapped.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class SXFIControl {
    public enum OPERATION {
        QUERY_CAPABILITIES                  (0x0),
        GET_SUPPORTED_OPERATION             (0x1),
        SET_MULTI_RR_MODE_ENABLE            (0x2),
        GET_MULTI_RR_MODE_ENABLE            (0x3),
        SET_SXFI_ACTIVE_CHANNEL             (0x4),
        GET_CHANNEL_CONFIGURATION           (0x5),
        GET_ACTIVE_HEADPHONE_INFO           (0x6),
        DELETE_HEADPHONE                    (0x7),
        GET_ACTIVE_HEADPHONE_ID             (0x8),
        GET_SYNCHRONOUS_MODE                (0x9),
        SET_SYNCHRONOUS_MODE                (0xA),
        GET_SUPPORTED_MULTIMODE_RR_CHANNEL  (0xB),
        SET_ACTIVE_MULTIMODE_RR             (0xC),
        GET_ACTIVE_MULTIMODE_RR_CHANNEL     (0xD),
        GET_SUPPORTED_AUDIO_OUTPUT_CONFIG   (0xE),
        GET_ACTIVE_AUDIO_OUTPUT_CONFIG      (0xF);

        static final SparseArray<OPERATION> ENUMS = new SparseArray<>();
        static {
            for (OPERATION e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        OPERATION(int value) {
            this.mValue = value;
        }

        public static OPERATION getEnum(int value) {
            // An unmapped code such as 0x10 returns QUERY_CAPABILITIES, which is the same constant
            // that code 0x0 decodes to.
            return ENUMS.get(value) == null ? QUERY_CAPABILITIES : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }

    public enum RR_CHANNEL_BITMASK {
        NOT_SUPPORTED       (0x00),
        CHANNEL_2           (0x01),
        CHANNEL_5_1_2       (0x02),
        CHANNEL_7_1         (0x04),
        CHANNEL_7_1_GAMING  (0x08),
        MULTI_MODE          (0x80);


        static final SparseArray<RR_CHANNEL_BITMASK> ENUMS = new SparseArray<>();
        static {
            for (RR_CHANNEL_BITMASK e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        RR_CHANNEL_BITMASK(int value) {
            this.mValue = value;
        }

        /**
         * Only exact single values are in the map, so a combined mask such as 0x03 (CHANNEL_2
         * together with CHANNEL_5_1_2) is not found and returns NOT_SUPPORTED.
         */
        public static RR_CHANNEL_BITMASK getEnum(int value) {
            return ENUMS.get(value) == null ? NOT_SUPPORTED : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }
}
