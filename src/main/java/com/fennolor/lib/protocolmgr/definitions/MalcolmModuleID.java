/*
 * Maps sparse module identifier codes to constants. The codes are scattered (73, 143 and 149 to
 * 151), so a SparseArray keyed by code serves the lookup. getEnum returns UNKNOWN for any code
 * between or outside them, such as 100.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class MalcolmModuleID {
    public enum MODULEID {
        UNKNOWN(-1),
        SWEEP_TONE_MANAGER(73),
        ROOM_CALIBRATION_MANAGER(143),
        VOICE_INPUT_MANAGER(149),
        PLAYBACK_MANAGER(150),
        DOLBY_DIGITAL_DECODER(151);

        private final int mValue;
        static final SparseArray<MODULEID> ENUMS = new SparseArray<>();

        static {
            for (MODULEID t : MODULEID.values())
                ENUMS.put(t.mValue, t);
        }

        MODULEID (int t) {
            mValue = t;
        }

        public static MODULEID getEnum(int i) {
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public int getValue() {
            return mValue;
        }
    };
}
