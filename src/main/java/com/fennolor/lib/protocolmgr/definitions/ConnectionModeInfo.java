package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class ConnectionModeInfo {

    /**
     * There is no UNKNOWN constant. Codes run 0..2 in reverse declaration order.
     */
    public enum OPERATIONS {
        ENTER(0x02),
        GET(0x01),
        EXIT(0x00);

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
         * Return named enum if value exists. Otherwise return a default (Get) enum instead.
         *
         * @param value Integer value
         * @return Named Enum
         */
        public static OPERATIONS getEnum(int value)
        {
            // An unlisted value falls back to GET, never to ENTER or EXIT.
            return ENUMS.get(value) == null ? GET : ENUMS.get(value);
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
