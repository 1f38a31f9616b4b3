package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class AudioPrompt {

    /**
     * Codes run 0..2, and anything else resolves to UNKNOWN through getEnum.
     */
    public enum OPERATIONS {
        UNKNOWN(-1),
        SET_AUDIO_PROMPT(0),
        GET_AUDIO_PROMPT(1),
        SUPPORT_AUDIO_PROMPT(2);

        private final int mValue;

        static final SparseArray<OPERATIONS> ENUMS;
        static
        {
            // Filled once at class load. Every lookup in getEnum reads from this map.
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
