/*
 * Maps the single headset-connection-info operation code. There is no UNKNOWN constant, so getEnum
 * returns HEADSET_CONNECTION_INFO for every input, and a caller cannot tell an unlisted code from
 * 1 by the result alone.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class HeadsetConnectionInfo {
    public enum OPERATIONS {
        HEADSET_CONNECTION_INFO(1);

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
            return ENUMS.get(i) == null ? HEADSET_CONNECTION_INFO : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
