package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class BatteryLevel {

    /**
     * No constant has value 0, so getEnum(0) gives UNKNOWN. Codes start at 1.
     */
    public enum OPERATIONS {
        UNKNOWN(-1),
        GET_BATTERY_LEVEL(1),
        GET_BATTERY_LEVEL_SUPPORT(2);

        private final int mValue;

        static final SparseArray<BatteryLevel.OPERATIONS> ENUMS;
        static
        {
            // Filled once at class load. Every lookup in getEnum reads from this map.
            ENUMS = new SparseArray<>();
            for (BatteryLevel.OPERATIONS state : BatteryLevel.OPERATIONS.values())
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
        public static BatteryLevel.OPERATIONS getEnum(int value)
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
