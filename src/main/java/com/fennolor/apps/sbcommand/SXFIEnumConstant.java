/*
 * Maps integer codes to SXFI_CASE constants and back, using a reverse table built once when the
 * enum loads.
 */
package com.fennolor.apps.sbcommand;

import android.util.SparseArray;

public class SXFIEnumConstant {
    public static enum SXFI_CASE {
        UNKNOWN(-1),
        NO_SIGN_IN_NO_SETUP(0),
        NO_SIGN_IN_SETUP_DY(1),
        SIGN_IN_NO_SETUP(2),
        SIGN_IN_SETUP_DY(3),
        SIGN_IN_FIRST_LAUNCH(4);

        private final int mValue;
        static final SparseArray<SXFI_CASE> ENUMS = new SparseArray<>();

        static {
            // The constants exist before this static block runs, and each code is distinct, so no
            // entry overwrites another.
            for (SXFI_CASE e : values()) {
                ENUMS.put(e.mValue, e);
            }
        }

        SXFI_CASE(int iValue) {
            this.mValue = iValue;
        }

        /**
         * Codes with no entry fall back to UNKNOWN: getEnum(3) gives SIGN_IN_SETUP_DY, and
         * getEnum(7) gives UNKNOWN.
         */
        public static SXFI_CASE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }
}
