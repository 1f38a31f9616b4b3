/*
 * Holds one headphone's address, name and link values, and packs the colon-separated address into
 * six bytes.
 */
package com.fennolor.lib.protocolmgr.definitions.Models

/**
 * Only the two constructor properties count in equals, hashCode, copy and toString; the body
 * properties do not.
 */
data class BluetoothHeadphone(val bluetoothAddress: String, var deviceName: String) {
    var connectionState: BluetoothHeadphoneState = BluetoothHeadphoneState.initialising
    var PDLIndex: Int = 0

    var RSSI: Int = 0

    var pathLoss: Int = 0

    fun getAddress(): ByteArray {
        // Address octets reordered as parts 2..5 followed by parts 0..1
        val hexPairs = bluetoothAddress.split(":").let {
            // An address with fewer than six parts throws. For "00:11:22:33:44:55" the bytes come
            // out as 0x22, 0x33, 0x44, 0x55, 0x00, 0x11.
            listOf(it[2], it[3], it[4], it[5], it[0], it[1])
        }
        var result = byteArrayOf()
        for (pair in hexPairs) {
            val firstDigit = Character.digit(pair[0], 16)
            val lastDigit = Character.digit(pair[1], 16)
            // Two hex digits form one octet, so "AB" gives 171, stored as the signed byte -85.
            result += ((firstDigit shl 4) + lastDigit).toByte()
        }
        return result
    }
}
