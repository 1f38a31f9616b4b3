/*
 * Runs a short GATT exchange with a speaker. temporaryConnectToDevice opens the link and records
 * it in the static mGatt. The callbacks then discover services, enable notifications on the read
 * characteristic, ask which indications are supported and, from the reply, set one. mGatt is
 * guarded by the class lock and holds at most one link. Starting a new link disconnects and closes
 * the one recorded before it, and a disconnect clears and closes its own link.
 */
package com.fennolor.logic.sbxapplogic.BluetoothLE;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.Indication;

/**
 * "Verify audio": a short GATT link to a BLE speaker that asks which indications it supports and
 * sets one, so the speaker makes itself known (voice prompt and/or LED). The caller ends the link
 * through getGatt() after a few seconds.
 */
public class BLEUtils {

    /**
     * Written on the caller's thread and on the GATT callback thread, so every access goes through
     * the BLEUtils.class lock, which is the same lock the static synchronized getGatt uses.
     */
    private static BluetoothGatt mGatt = null;

    /**
     * The GATT of the last temporary link from its start (connected or still pending) until it
     * disconnects, else null.
     */
    public static synchronized BluetoothGatt getGatt() {
        return mGatt;
    }

    /**
     * A null device or context does nothing. The method returns at once, and the rest happens in
     * the callbacks in this order: connect, service discovery, descriptor write, request, reply.
     */
    public static void temporaryConnectToDevice(BluetoothDevice bluetoothDevice, Context context) {
        if (bluetoothDevice == null || context == null) {
            return;
        }
        // autoConnect true makes the system wait for the speaker to become reachable rather than
        // fail after one direct attempt, so the link may stay pending, and getGatt still returns
        // it meanwhile.
        BluetoothGatt link = bluetoothDevice.connectGatt(context, true, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    synchronized (BLEUtils.class) {
                        // This may run before temporaryConnectToDevice has stored the link itself;
                        // the identity check at the end of that method keeps it from closing this
                        // link in that case.
                        mGatt = gatt;
                    }
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    synchronized (BLEUtils.class) {
                        // The field is cleared only while it still points to this link, so the
                        // disconnect of an older, replaced link does not drop a newer one.
                        if (mGatt == gatt) {
                            mGatt = null;
                        }
                    }
                    // The client is released here, and a link is never reused after it
                    // disconnects.
                    gatt.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // A failed discovery, a missing service or a missing read characteristic ends the
                // exchange silently; the link stays open until the caller or the speaker ends it.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    return;
                }
                BluetoothGattService service = gatt.getService(BLEConnectionManager.SERVICE_UUID);
                if (service == null) {
                    return;
                }
                BluetoothGattCharacteristic read = service.getCharacteristic(BLEConnectionManager.CREATIVE_READ_UUID);
                if (read == null) {
                    return;
                }
                // Enabling locally only routes notifications to onCharacteristicChanged. Writing
                // the client configuration descriptor asks the speaker to send them, and the
                // completion of that write triggers the request; without the descriptor no request
                // is sent at all.
                gatt.setCharacteristicNotification(read, true);
                BluetoothGattDescriptor descriptor = read.getDescriptor(BLEConnectionManager.CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }

            // The support query is sent whatever the descriptor write status was; the length byte
            // 0x01 covers the single operation byte.
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // header 0x5A 0x52, payload length, operation
                write(gatt, new byte[]{0x5A, 0x52, 0x01, (byte) Indication.OPERATIONS.SUPPORT.getValue()});
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] data = characteristic.getValue();
                // Only frames of at least five bytes from the read characteristic are accepted,
                // and they must carry the 0x5A 0x52 header and 0x02 in the operation position.
                if (!BLEConnectionManager.CREATIVE_READ_UUID.equals(characteristic.getUuid())
                        || data == null || data.length < 5 || data[0] != 0x5A || data[1] != 0x52 || data[3] != 0x02) {
                    return;
                }
                // byte 4 counts the little-endian two-byte indication types that follow; the last
                // one decides the type that is set
                int count = Utility.unsigned(data[4]);
                // Example: a count of 2 needs at least 9 bytes, with pairs at bytes 5-6 and 7-8,
                // so the last type is read from byte 7 (low) and byte 8 (high). A zero count, or a
                // frame too short for its count, sends nothing.
                if (count == 0 || data.length < 5 + 2 * count) {
                    return;
                }
                int last = Utility.formIntLE(data[5 + 2 * (count - 1)], data[6 + 2 * (count - 1)]);
                // Only these three types get set; any other last value ends the exchange without a
                // write.
                if (last == Indication.INDICATIONTYPE.LED_VOICE_PROMPT.getValue()
                        || last == Indication.INDICATIONTYPE.RGB_LED.getValue()
                        || last == Indication.INDICATIONTYPE.VOICE_PROMPT.getValue()) {
                    // Length 3 covers the operation byte plus the type, split back into its low
                    // byte and then its high byte, the same order it was read in.
                    write(gatt, new byte[]{0x5A, 0x52, 0x03, (byte) Indication.OPERATIONS.SET.getValue(),
                            (byte) (last & 0xFF), (byte) ((last >> 8) & 0xFF)});
                }
            }
        });
        // This runs after connectGatt returns. If the connected callback has already stored this
        // link, mGatt equals link and is kept; otherwise any older recorded link is disconnected
        // and closed before this one takes its place.
        synchronized (BLEUtils.class) {
            if (mGatt != null && mGatt != link) {
                mGatt.disconnect();
                mGatt.close();
            }
            mGatt = link;
        }
    }

    /**
     * The service is looked up again on the given link for each write, and a missing service or
     * characteristic means nothing is sent. A write issued while another GATT operation is pending
     * is not queued here.
     */
    private static void write(BluetoothGatt gatt, byte[] data) {
        BluetoothGattService service = gatt.getService(BLEConnectionManager.SERVICE_UUID);
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic write = service.getCharacteristic(BLEConnectionManager.CREATIVE_WRITE_UUID);
        if (write != null) {
            write.setValue(data);
            gatt.writeCharacteristic(write);
        }
    }
}
