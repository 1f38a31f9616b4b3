/*
 * Gives the command codes of the system setup subset, thirteen constants running contiguously from
 * 0x41 to 0x4D. COMMAND maps each code to its constant in a SparseArray built at class
 * initialization, and getEnum returns UNKNOWN for any other code, e.g. 0x40 or 0x4E.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class SubsetSystemSetup {


    public enum COMMAND {
        UNKNOWN(-1),
        DEVICE_STATUS(0x41),
        SUPPORT_QUERY(0x42),
        FIRMWARE_INFO(0x43),
        ADDRESS_ID(0x44),
        START_APP_LINKING(0x45),
        DEVICE_INFO_MU(0x46),
        CONFIG_DEVICE(0x47),
        UI_ACK_CONTROL(0x48),
        STOP_APP_LINKING(0x49),
        LINK_OFF_MODE(0x4A),
        LINK_PARTY_MODE(0x4B),
        RESET_MODULAR(0x4C),
        MUTEC_CONTROL(0x4D);

        static final SparseArray<COMMAND> ENUMS = new SparseArray<>();

        static {
            for (COMMAND en : values()) {
                ENUMS.put(en.getValue(), en);
            }
        }

        private final int mValue;

        COMMAND(int value) {
            this.mValue = value;
        }

        public static COMMAND getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }


}
