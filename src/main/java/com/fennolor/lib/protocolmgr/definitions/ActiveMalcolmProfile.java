package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class ActiveMalcolmProfile {

    /**
     * The int given to each constant is what getValue returns and what getEnum maps back from.
     */
    public enum OPERATION {
        UNKNOWN(-1),
        SET(0),
        GET(1);

        private final int mValue;

        static final SparseArray<OPERATION> ENUMS;
        static
        {
            // Built once at class load. If two constants shared a value, the later one would win.
            ENUMS = new SparseArray<>();
            for (OPERATION state : OPERATION.values())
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
        public static OPERATION getEnum(int value)
        {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        OPERATION(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }
}
