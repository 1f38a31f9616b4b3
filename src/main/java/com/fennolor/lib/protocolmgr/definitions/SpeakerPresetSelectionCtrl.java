/*
 * Gives the integer codes of the speaker preset selection feature: set, get and support
 * operations, and the table of sound presets numbered 0 to 6. Each enum decodes a code through a
 * SparseArray built once at class initialization, falling back to UNKNOWN for codes it lacks.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the protocol's Speaker Preset Selection feature.
 */
public class SpeakerPresetSelectionCtrl {
    public enum OPERATIONS {
        UNKNOWN(-1),
        SET(0x00),
        GET(0x01),
        SUPPORT(0x02);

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

    public enum PRESETTABLE {
        UNKNOWN(-1),
        ENERGETIC(0),
        FLAT(1),
        WARM(2),
        DIRECT(3),
        FOCUS(4),
        WIDE(5),
        SUPERWIDE(6);

        static final SparseArray<PRESETTABLE> ENUMS = new SparseArray<>();

        static {
            for (PRESETTABLE en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        PRESETTABLE(int value) {
            mValue = value;
        }

        /**
         * Any code above 6 or below -1, e.g. 7, maps to UNKNOWN, so an out-of-range preset number
         * is never returned as null.
         */
        public static PRESETTABLE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }
}
