/*
 * Keeps process-wide Bluetooth headphone state in a companion object: two insertion-ordered maps
 * keyed by address (paired and discovered), the current connection status and address, and one
 * optional listener. Status reports go through updateCurrentConnectionStatus, which notifies the
 * listener before it stores the new status and address. Paired-device reports go through
 * changePairedDeviceStateInfo, which moves the touched device to the front of the paired map. The
 * index-based getters turn that map order into list positions. Assigning
 * numberOfBluetoothHeadphonePaired clears shouldShowQueryingLoading and notifies the listener.
 */
package com.fennolor.logic.sbxapplogic.Managers

import com.fennolor.lib.protocolmgr.definitions.Models.BluetoothHeadphone
import com.fennolor.lib.protocolmgr.definitions.Models.BluetoothHeadphoneState
import com.fennolor.logic.sbxapplogic.Log
import java.util.Collections
import kotlin.properties.Delegates

/**
 * The private constructor means no instances are made; every member lives in the companion object
 * and is shared across the process.
 */
class BluetoothHeadphoneManager private constructor() {

    /**
     * Bluetooth headphone listener
     */
    interface BluetoothHeadphoneListener {
        fun onNumberOfPairedDeviceChanged()
        fun onConnectionStateChanged(state: BluetoothHeadphoneState)
        fun onConnected()
        fun onConnectionFailed()
    }

    companion object {

        /**
         * Only one listener is held, so setting a new one replaces the previous one.
         */
        private var listener: BluetoothHeadphoneListener? = null
        val TAG = "BluetoothHeadphoneManager"

        var shouldShowQueryingLoading = false

        var isAutoReconnectOn = false

        var currentStatus: BluetoothHeadphoneState = BluetoothHeadphoneState.initialising

        /**
         * The number of bluetooth device paired,
         * if changed, it will reset the querying loading flag
         * and trigger the listener
         */
        var numberOfBluetoothHeadphonePaired: Int by Delegates.observable(0) {
                // Delegates.observable runs this block on every assignment, even when the new
                // value equals the old one; neither value is read.
                property, oldValue, newValue ->

            shouldShowQueryingLoading = false

            listener?.onNumberOfPairedDeviceChanged()
        }
        /**
         * The Bluetooth address of the current connected/connecting
         * bluetooth headphone
         */
        var currentHeadphoneAddress: String = ""

        /**
         * A map of the currently paired bluetooth headphone,
         * the key of the map is the bluetooth address of the
         * device, and the value is the bluetooth headphone instance
         */
        var pairedBluetoothHeadphones: LinkedHashMap<String, BluetoothHeadphone> = LinkedHashMap()

        /**
         * A map of the currently scanned bluetooth headphone,
         * the key of the map is the bluetooth address of the
         * device, and the value is the bluetooth headphone instance
         */
        var discoveredBluetoothHeadphones: LinkedHashMap<String, BluetoothHeadphone> = LinkedHashMap()

        /**
         * The emptiness check reads the companion's currentHeadphoneAddress while the lookup uses
         * the parameter; the one caller passes that same field, so both refer to the previously
         * stored address. An empty or unknown address changes nothing.
         */
        private fun changeConnectedDeviceState (
            currentHeadphoneAddress: String
        ) {
            var out: BluetoothHeadphone? = null

            if (!BluetoothHeadphoneManager.currentHeadphoneAddress.equals("", ignoreCase = true)) {
                out = pairedBluetoothHeadphones[currentHeadphoneAddress]
            }

            out?.connectionState = BluetoothHeadphoneState.initialising
            out?.let {
                Log.d(
                    TAG,
                    "connection state has been changed for " +
                            "${it.bluetoothAddress} to" +
                            " state ${it.connectionState}"
                )
            }

        }

        fun updateCurrentConnectionStatus (
            status: BluetoothHeadphoneState,
            currentHeadphoneAddress: String
        ) {
            listener?.onConnectionStateChanged(status)
            // A failure is reported whenever the stored status is connecting and the new one is
            // anything but connected. For example, connecting followed by initialising fires
            // onConnectionStateChanged and then onConnectionFailed.
            if (currentStatus == BluetoothHeadphoneState.connecting) {
                if (status != BluetoothHeadphoneState.connected) {
                    listener?.onConnectionFailed()
                }
            }
            if (status == BluetoothHeadphoneState.connected) {
                Log.d(TAG, "trigger listener onConnected")
                listener?.onConnected()
            }
            // The field is written only after the listener calls, so a listener that reads
            // currentStatus during a callback still sees the previous value.
            currentStatus = status

            // reset the state of the previously stored device before switching address
            changeConnectedDeviceState(BluetoothHeadphoneManager.currentHeadphoneAddress)
            BluetoothHeadphoneManager.currentHeadphoneAddress = currentHeadphoneAddress

        }

        /**
         * Positions follow the paired map's iteration order. The keys are copied into a new list
         * on every call, so each lookup costs O(n). An index outside 0 until size throws
         * IndexOutOfBoundsException, and the key always comes from the same map.
         */
        fun getPairedBluetoothHeadphones (
            at: Int
        ): BluetoothHeadphone {
            val out: BluetoothHeadphone = pairedBluetoothHeadphones[
                ArrayList(pairedBluetoothHeadphones.keys)[at]
            ]!!
            return out
        }

        /**
         * Returns a new list in map order, so adding or removing items in it leaves the map
         * untouched, but its elements are the same objects the map holds.
         */
        fun getPairedBluetoothHeadphonesArrayList () : ArrayList<BluetoothHeadphone> {
            val bluetoothHeadphone: ArrayList<BluetoothHeadphone> = arrayListOf()
            val headphoneList: ArrayList<String> = ArrayList(pairedBluetoothHeadphones.keys)

            for (headphone in headphoneList) {
                bluetoothHeadphone.add(pairedBluetoothHeadphones[headphone]!!)
            }

            return bluetoothHeadphone
        }

        /**
         * Uses the same index rules as getPairedBluetoothHeadphones, applied to the discovered
         * map.
         */
        fun getDiscoveredBluetoothHeadphones (
            at: Int
        ): BluetoothHeadphone {
            val out: BluetoothHeadphone = discoveredBluetoothHeadphones[
                ArrayList(discoveredBluetoothHeadphones.keys)[at]
            ]!!
            return out
        }

        fun getDiscoveredBluetoothHeadphonesArrayList () : ArrayList<BluetoothHeadphone> {
            val bluetoothHeadphone: ArrayList<BluetoothHeadphone> = arrayListOf()
            val headphoneList: ArrayList<String> = ArrayList(discoveredBluetoothHeadphones.keys)

            for (headphone in headphoneList) {
                bluetoothHeadphone.add(discoveredBluetoothHeadphones[headphone]!!)
            }

            return bluetoothHeadphone
        }

        /**
         * For a known address only deviceName is copied onto the stored object, and the rest of
         * the passed instance is dropped. For a new address the passed instance itself is stored.
         */
        fun addDiscoveredBluetoothHeadphones (
            address: String,
            bluetoothHeadphone: BluetoothHeadphone
        ) {
            if (discoveredBluetoothHeadphones[address] != null) {
                discoveredBluetoothHeadphones[address]
                    ?.deviceName = bluetoothHeadphone.deviceName
            }
            else {
                Log.d(
                    TAG,
                    "device not found for connection state change," +
                            " new device is being created"
                )
                discoveredBluetoothHeadphones[address] = bluetoothHeadphone
            }
        }

        /**
         * Follows the same update-or-insert rule as the discovered map. It does not reorder the
         * map or change numberOfBluetoothHeadphonePaired.
         */
        fun addPairedBluetoothHeadphones (
            address: String,
            bluetoothHeadphone: BluetoothHeadphone
        ) {
            if (pairedBluetoothHeadphones[address] != null) {
                pairedBluetoothHeadphones[address]
                    ?.deviceName = bluetoothHeadphone.deviceName
            }
            else {
                Log.d(
                    TAG,
                    "device not found for connection state change," +
                            " new device is being created"
                )
                pairedBluetoothHeadphones[address] = bluetoothHeadphone
            }
        }

        fun clearPairedBluetoothHeadphones (
        ) {
            pairedBluetoothHeadphones.clear()
        }

        /**
         * Removing an address that is not in the map leaves the map unchanged.
         */
        fun clearPairedBluetoothHeadphones (
            address: String
        ) {
            pairedBluetoothHeadphones.remove(address)
        }

        fun clearDiscoveredBluetoothHeadphones (
        ) {
            discoveredBluetoothHeadphones.clear()
        }

        // moves the given address to the front of the paired map
        private fun reorderPairedDeviceList (address: String) {
            // retainAll keeps only the given key, and putAll then re-adds the others after it.
            // Keys that are already present keep their place in a LinkedHashMap, so order A,B,C
            // with address C becomes C,A,B. An absent address empties the map and refills it in
            // its old order.
            val savedPairedBTHeadPhones = LinkedHashMap(pairedBluetoothHeadphones)

            pairedBluetoothHeadphones.keys.retainAll (
                Collections.singleton(address)
            )
            pairedBluetoothHeadphones.putAll(savedPairedBTHeadPhones)

        }
        /**
         * For a known address the state is always written and the device moves to the front. An
         * unknown address is added only when the state is connected, and reports with any other
         * state for unknown addresses are dropped.
         */
        fun changePairedDeviceStateInfo (
            address: String,
            name: String,
            state: BluetoothHeadphoneState
        ) {

            if (
                pairedBluetoothHeadphones[address] != null
            ) {
                pairedBluetoothHeadphones[address]
                    ?.connectionState = state

                // An empty name keeps the device name already stored.
                if (name != "") {
                    pairedBluetoothHeadphones[address]
                        ?.deviceName = name
                }

                reorderPairedDeviceList(address)
                Log.d(
                    TAG,
                    "connection state has been changed for " +
                            "${pairedBluetoothHeadphones[address]?.bluetoothAddress} to" +
                            " state ${pairedBluetoothHeadphones[address]?.connectionState}"
                )
            }
            else {

                if (state == BluetoothHeadphoneState.connected) {
                    Log.d(
                        TAG,
                        "device not found for connection state change," +
                                " new device is being created"
                    )
                    // The new entry takes the given name, which may be empty.
                    val out = BluetoothHeadphone(
                        address,
                        name
                    )

                    out.connectionState = state
                    pairedBluetoothHeadphones[address] = out
                    reorderPairedDeviceList(address)
                }
            }
        }

        /**
         * Only the first connected device in paired-map order gets the value, and the loop returns
         * at once. Because changePairedDeviceStateInfo moves each updated device to the front, the
         * most recently reported connected device is found first.
         */
        fun updateRSSI (
            value: Int
        ) {
            val iterator = pairedBluetoothHeadphones.entries.iterator()

            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.value.connectionState == BluetoothHeadphoneState.connected) {
                    entry.value.RSSI = value
                    return
                }
            }

            // When no paired device is connected, the value is only logged and then discarded.
            Log.d(
                TAG,
                "value for RSSI is not assigned, no connected device found"
            )
        }

        /**
         * Passing null removes the listener, and every later notification is skipped by the safe
         * calls.
         */
        fun setBluetoothHeadphoneListener (listener: BluetoothHeadphoneListener?) {
            this.listener = listener
        }
    }
}
