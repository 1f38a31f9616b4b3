/*
 * Maps the codes for indication operations and indication kinds to constants through SparseArray
 * tables built once per enum, returning UNKNOWN for unlisted codes.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class Indication {
    public enum OPERATIONS {
        UNKNOWN(-1),
        SUPPORT(2),
        /**
         * SET has code 0 but is declared last, so its ordinal (2) is unrelated to its code.
         * Lookups go by code and are unaffected by declaration order.
         */
        SET(0);

        private final int mValue;
        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();

        static {
            for (OPERATIONS t : OPERATIONS.values())
                ENUMS.put(t.mValue, t);
        }

        OPERATIONS (int t) {
            mValue = t;
        }

        public static OPERATIONS getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };

    public enum INDICATIONTYPE {
        UNKNOWN(-1),
        VOICE_PROMPT(1),
        RGB_LED(2),
        LED_VOICE_PROMPT(3);

        private final int mValue;
        static final SparseArray<INDICATIONTYPE> ENUMS = new SparseArray<>();

        static {
            for (INDICATIONTYPE t : INDICATIONTYPE.values())
                ENUMS.put(t.mValue, t);
        }

        INDICATIONTYPE (int t) {
            mValue = t;
        }

        public static INDICATIONTYPE getEnum(int i) {
            // No kind has code 0, so getEnum(0) gives UNKNOWN.
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
