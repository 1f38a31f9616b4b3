/*
 * Maps integer codes for Bluetooth headphone operations to named constants and back: each constant
 * keeps its code in value, and getEnum looks the code up in a table filled once when the companion
 * object initialises.
 */
package com.fennolor.lib.protocolmgr.definitions

import android.util.SparseArray

class BluetoothHeadphoneControl {
    /**
     * The Bluetooth Headphones operations
     */
    enum class OPERATIONS(val value: Int) {
        UNKNOWN(-1),
        RESERVED(0),
        GET_NUMBER_OF_PAIRED_DEVICE(1),
        GET_PAIRED_DEVICE_LIST(2),
        SET_CONNECTION_ACTION(3),
        SET_INQUIRY_MODE(4),
        GET_INQUIRY_MODE(5),
        GET_DEVICE_STATE_INFO(6),
        CLEAR_PAIRED_DEVICE_LIST(7),
        SET_FRIENDLY_NAME(8),
        GET_FEATURE(9),
        SET_FEATURE(10);

        companion object {
            internal val ENUMS = SparseArray<OPERATIONS>()

            init {
                for (`val` in OPERATIONS.values()) {
                    ENUMS.put(`val`.value, `val`)
                }
            }

            fun getEnum(v: Int): OPERATIONS {
                // A code with no constant, such as 11 or -5, comes back as UNKNOWN rather than
                // null.
                return ENUMS.get(v, UNKNOWN)
            }
        }
    }
}
