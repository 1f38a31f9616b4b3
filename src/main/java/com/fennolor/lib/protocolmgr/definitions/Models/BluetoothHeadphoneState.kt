/*
 * Lists the headphone connection states by integer code. getEnum maps a code back through a
 * SparseArray built in the companion init and returns UNKNOWN for any code outside -1 to 9.
 */
package com.fennolor.lib.protocolmgr.definitions.Models

import android.util.SparseArray

enum class BluetoothHeadphoneState(val value: Int) {
    UNKNOWN(-1),
    initialising(0),
    poweredOff(1),
    testMode(2),
    idle(3),
    connectable(4),
    discoverable(5),
    connecting(6),
    inquiring(7),
    connected(8),
    paging(9);

    companion object {
        internal val ENUMS = SparseArray<BluetoothHeadphoneState>()

        init {
            for (`val` in values()) {
                ENUMS.put(`val`.value, `val`)
            }
        }

        fun getEnum(v: Int): BluetoothHeadphoneState {
            return ENUMS.get(v, UNKNOWN)
        }
    }
}
