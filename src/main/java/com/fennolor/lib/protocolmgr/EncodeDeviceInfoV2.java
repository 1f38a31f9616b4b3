/*
 * Builds device-information V2 requests on the V2 module id. Each method fills the first payload
 * byte from a fixed DeviceInfoV2 operation code instead of a caller-supplied status, so the caller
 * chooses the query by choosing the method. Each packet is the 3-byte header plus a payload of one
 * byte, or two bytes for the firmware-version request.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;

public class EncodeDeviceInfoV2 {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    static byte[] getGeneralDeviceInformation() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2, 1);
        data[HEADER_LEN] = (byte) DeviceInfoV2.OPERATIONS.GENERAL.getValue();
        return data;
    }

    /**
     * Payload length 2: the firmware-version operation code, then version with only its low 8 bits
     * kept, so a version of 258 is sent as 2.
     */
    static byte[] getDeviceFWVersion(int version) {
        byte[] data = new byte[5];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2, 2);
        data[HEADER_LEN] = (byte) DeviceInfoV2.OPERATIONS.FIRMWARE_VER.getValue();
        data[HEADER_LEN+1] = (byte) version;
        return data;
    }

    static byte[] getDeviceFWVersionString() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2, 1);
        data[HEADER_LEN] = (byte) DeviceInfoV2.OPERATIONS.FIRMWARE_VER_STRING.getValue();
        return data;
    }

    static byte[] getDeviceSerialNumber() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2, 1);
        data[HEADER_LEN] = (byte) DeviceInfoV2.OPERATIONS.SERIAL_NUMBER_STRING.getValue();
        return data;
    }

    /**
     * Same one-byte shape as the serial-number request; only the operation code tells them apart.
     */
    static byte[] getProductAuthId() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2, 1);
        data[HEADER_LEN] = (byte) DeviceInfoV2.OPERATIONS.PRODUCT_AUTH_ID_STRING.getValue();
        return data;
    }

    static byte[] getDeviceClassV2() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO_V2, 1);
        data[HEADER_LEN] = (byte) DeviceInfoV2.OPERATIONS.DEVICE_CLASS.getValue();
        return data;
    }
}
