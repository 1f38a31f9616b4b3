/*
 * Maps profile-modification operation codes 0 to 6 to constants through a SparseArray filled once
 * at enum initialization. getEnum returns UNKNOWN for any other code, and getValue gives the code
 * for encoding.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class MalcolmModifyProfile {
    public enum OPERATION {
        UNKNOWN(-1),
        SAVE(0),
        RESTORE(1),
        RESTORE_WITH_TARGET(2),
        COPY(3),
        SWAP(4),
        SET_ENABLE(5),
        GET_ENABLE(6);

        private final int mValue;
        static final SparseArray<OPERATION> ENUMS = new SparseArray<>();

        static {
            for (OPERATION t : OPERATION.values())
                ENUMS.put(t.mValue, t);
        }

        OPERATION (int t) {
            mValue = t;
        }

        public static OPERATION getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
