/*
 * Builds 4-byte and 5-byte device-information requests: the 3-byte header (start id, device-info
 * module id, payload length), then a status byte supplied by the caller in the first payload slot.
 * The firmware-version request adds a version byte after the status.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeDeviceInfo {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    /**
     * The three one-byte requests in this class produce the same bytes for the same status, so
     * only the status value tells them apart.
     */
    static byte[] getDeviceInformation(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    /**
     * Payload length 2: status, then version, each cut to its low 8 bits.
     */
    static byte[] getDeviceFWVersion(int status, int version) {
        byte[] data = new byte[5];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO, 2);
        data[HEADER_LEN] = (byte) status;
        data[HEADER_LEN+1] = (byte) version;
        return data;
    }

    static byte[] getDeviceFWVersionString(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }

    static byte[] getDeviceSerialNumber(int status) {
        byte[] data = new byte[4];
        setHeader( data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO, 1);
        data[HEADER_LEN] = (byte) status;
        return data;
    }
}
