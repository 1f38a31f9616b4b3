package com.fennolor.apps.superxfimanager.SXFI.Constant;

import android.util.SparseArray;

public class SXFIEnum {
    public enum SXFI_CASE {
        UNKNOWN(-1),
        NO_SIGN_IN_NO_SETUP(0), //not login, no setup
        NO_SIGN_IN_SETUP_DY(1), // not login but setup locally
        SIGN_IN_NO_SETUP(2),    // login, no setup on cloud
        SIGN_IN_SETUP_DY(3);    // login, setup on cloud

        /**
         * Numeric code of the case; must be unique, because a later put into ENUMS overwrites an
         * earlier one.
         */
        private final int mValue;

        SXFI_CASE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unmapped numbers give UNKNOWN; -1 also gives UNKNOWN, because UNKNOWN is itself mapped
         * to -1.
         */
        public static SXFIEnum.SXFI_CASE getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        static final SparseArray<SXFIEnum.SXFI_CASE> ENUMS = new SparseArray<SXFIEnum.SXFI_CASE>();

        static {
            for (SXFIEnum.SXFI_CASE type : SXFIEnum.SXFI_CASE.values()) {
                ENUMS.put(type.mValue, type);
            }
        }
    }
}
