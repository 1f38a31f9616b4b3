package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class AudioPreset {

    /**
     * Preset codes run without gaps from 0x00 to 0x12. NEUTRAL is 0 and differs from UNKNOWN (-1).
     */
    public enum PRESETS {
        UNKNOWN(-1),
        NEUTRAL(0x00),
        MALE(0x01),
        FEMALE(0x02),
        KID(0x03),
        ELDERLY(0x04),
        DEEP_VOICE(0x05),
        FROM_UP_NORTH(0x06),
        UNSTABLE(0x07),
        EMO(0x08),
        ELF(0x09),
        DWARF(0x0A),
        DEMON(0x0B),
        INFILTRATOR(0x0C),
        BRUTE(0x0D),
        ORC(0x0E),
        MARINE(0x0F),
        CHIPMUNK(0x10),
        ROBOT(0x11),
        YELL(0x12);

        private final int mValue;

        static final SparseArray<AudioPreset.PRESETS> ENUMS;
        static
        {
            // Reverse map from value to constant, filled once at class load. Values must stay
            // unique or the later constant wins.
            ENUMS = new SparseArray<>();
            for (AudioPreset.PRESETS state : AudioPreset.PRESETS.values())
            {
                ENUMS.put(state.mValue, state);
            }
        } //reverse value-key map

        /**
         * Return named enum if value exists. Otherwise return a default (Unknown) enum instead.
         *
         * @param value Integer value
         * @return Named Enum
         */
        public static AudioPreset.PRESETS getEnum(int value)
        {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        PRESETS(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    /**
     * Type codes start at 1, so getEnum(0) gives UNKNOWN, not a type.
     */
    public enum TYPES {
        UNKNOWN(-1),
        VOICEFX_FOR_RECORDING(0x01),
        VOICEFX_FOR_MEGAPHONE(0x02);

        private final int mValue;

        static final SparseArray<AudioPreset.TYPES> ENUMS;
        static
        {
            ENUMS = new SparseArray<>();
            for (AudioPreset.TYPES state : AudioPreset.TYPES.values())
            {
                ENUMS.put(state.mValue, state);
            }
        } //reverse value-key map

        /**
         * Return named enum if value exists. Otherwise return a default (Unknown) enum instead.
         *
         * @param value Integer value
         * @return Named Enum
         */
        public static AudioPreset.TYPES getEnum(int value)
        {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        TYPES(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    /**
     * Codes run 0..3. Any other value, including one from another enum's range, gives UNKNOWN.
     */
    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_ACTIVE_PRESET(0),
        GET_ACTIVE_PRESET(1),
        SET_ACTIVE_PRESET_WITH_VOICE_PREVIEW(2),
        GET_SUPPORTED_PRESETS(3);

        private final int mValue;

        static final SparseArray<AudioPreset.OPERATIONS> ENUMS;
        static
        {
            ENUMS = new SparseArray<>();
            for (AudioPreset.OPERATIONS state : AudioPreset.OPERATIONS.values())
            {
                ENUMS.put(state.mValue, state);
            }
        } //reverse value-key map

        /**
         * Return named enum if value exists. Otherwise return a default (Unknown) enum instead.
         *
         * @param value Integer value
         * @return Named Enum
         */
        public static AudioPreset.OPERATIONS getEnum(int value)
        {
            // Two lookups in the same unchanging map; a missing key returns UNKNOWN instead of
            // null.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        OPERATIONS(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }
}
