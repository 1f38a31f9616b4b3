package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class AudioFilterControl {

    /**
     * NO_FILTER (0) is a real value and differs from UNKNOWN (-1). Unlisted values such as 0x07
     * give UNKNOWN.
     */
    public enum FILTER_ID {
        UNKNOWN(-1),
        NO_FILTER(0x00),
        FAST_ROLL_OFF_MINIMUM_PHASE(0x01),
        SLOW_ROLL_OFF_MINIMUM_PHASE(0x02),
        NON_OVERSAMPLING(0x03),
        FAST_ROLL_OFF_NORMAL_PHASE(0x04),
        SLOW_ROLL_OFF_NORMAL_PHASE(0x05),
        SUPER_SLOW_ROLL_OFF(0x06);

        private final int mValue;

        static final SparseArray<FILTER_ID> ENUMS;
        static
        {
            ENUMS = new SparseArray<>();
            for (FILTER_ID state : FILTER_ID.values())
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
        public static FILTER_ID getEnum(int value)
        {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        FILTER_ID(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    /**
     * The operation codes run 0..2, and anything else resolves to UNKNOWN through getEnum.
     */
    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_AUDIO_FILTER(0),
        GET_AUDIO_FILTER(1),
        GET_AUDIO_FILTER_SUPPORT(2);

        private final int mValue;

        static final SparseArray<OPERATIONS> ENUMS;
        static
        {
            // Reverse map from value to constant, filled once at class load. Values must stay
            // unique or the later constant wins.
            ENUMS = new SparseArray<>();
            for (OPERATIONS state : OPERATIONS.values())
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
        public static OPERATIONS getEnum(int value)
        {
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
