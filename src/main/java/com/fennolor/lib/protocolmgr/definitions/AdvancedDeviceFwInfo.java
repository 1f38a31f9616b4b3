package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class AdvancedDeviceFwInfo {

    /**
     * getEnum resolves any value not listed here, including -1, to UNKNOWN.
     */
    public enum OPERATIONS {
        UNKNOWN(-1),
        GET_SUPPORT(0),
        GET_FW_CRASH_INFO(1);

        private final int mValue;

        static final SparseArray<OPERATIONS> ENUMS;
        static
        {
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

    /**
     * GENERAL is 0 and stays distinct from UNKNOWN, so getEnum(0) gives GENERAL.
     */
    public enum ERRORCODE
    {
        UNKNOWN(-1),
        GENERAL(0),
        STACK_OVERFLOW(1),
        MALLOC_FAILED(2),
        HARD_FAULT(3);

        private final int mValue;

        static final SparseArray<ERRORCODE> ENUMS;
        static
        {
            // Reverse map from value to constant, filled once at class load. Each value here is
            // unique.
            ENUMS = new SparseArray<>();
            for (ERRORCODE state : ERRORCODE.values())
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
        public static ERRORCODE getEnum(int value)
        {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        ERRORCODE(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }
}
