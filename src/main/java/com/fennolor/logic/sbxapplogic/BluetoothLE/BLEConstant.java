package com.fennolor.logic.sbxapplogic.BluetoothLE;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * The GATT service of the speaker's BLE link and its two characteristics: the app writes commands
 * to CREATIVE_WRITE_UUID and gets the replies as notifications of CREATIVE_READ_UUID.
 * A speaker must offer this service and these characteristics under the same UUIDs.
 */
public class BLEConstant {
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("6e0d0001-3c1b-4f5a-9d2e-5b8a7c4f1a00");
    public static final UUID CREATIVE_WRITE_UUID = UUID.fromString("6e0d0002-3c1b-4f5a-9d2e-5b8a7c4f1a00");
    public static final UUID CREATIVE_READ_UUID = UUID.fromString("6e0d0003-3c1b-4f5a-9d2e-5b8a7c4f1a00");
}
