/*
 * Maps the operation codes of a relay-message query to constants and back. getEnum looks the code
 * up in a SparseArray filled once at enum initialization and returns UNKNOWN for any code other
 * than 1, 2 or -1.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class GetRelayMessageInfo {
    public enum OPERATIONS {
        UNKNOWN(-1),
        GET_DEVICE_B_CONNECTION_STATE(1),
        DISCOVER_CONNECTED_DEVICE(2);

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
}
