/*
 * Builds device-name packets: a support query, a get by slot, and a set that carries raw name
 * bytes. Each uses the 3-byte header with the device-name module id, and a DeviceName operation
 * code as the first payload byte.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DeviceName;

public class EncodeDeviceName {
    private static final int HEADER_LEN = 3;

    private static void setHeader (byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    static byte[] getDeviceNameSupport() {
        byte[] data = new byte[4];
        setHeader (data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICENAME, 1);
        data[HEADER_LEN] = (byte)DeviceName.OPERATIONS.GET_DEVICE_NAME_SUPPORT.getValue ();
        return data;
    }

    static byte[] getDeviceName(int slotNumber) {
        byte[] data = new byte[5];
        setHeader (data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICENAME, 2);
        data[HEADER_LEN] = (byte)DeviceName.OPERATIONS.GET_DEVICE_NAME.getValue ();
        data[HEADER_LEN + 1] = (byte)slotNumber;
        return data;
    }

    /**
     * The payload is operation, slot, encoding type, byte count, then ssid copied as given,
     * without re-encoding here. A null ssid is treated as empty, giving count 0 and a 4-byte
     * payload. A 6-byte ssid gives packetLength 10.
     */
    static byte[] setDeviceName(int slotNumber, int encodingType, byte[] ssid) {
        int packetLength = (ssid != null ? ssid.length : 0) + 4;
        byte[] data = new byte[HEADER_LEN + packetLength];
        setHeader (data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICENAME, packetLength);
        data[HEADER_LEN] = (byte)DeviceName.OPERATIONS.SET_DEVICE_NAME.getValue ();
        data[HEADER_LEN+1] = (byte)slotNumber;
        data[HEADER_LEN+2] = (byte)encodingType;
        data[HEADER_LEN+3] = (byte)(ssid != null ? ssid.length : 0);
        if(packetLength > 4 && ssid != null) {
            for (int i = 0; i < ssid.length; i++) {
                data[HEADER_LEN + 4 + i] = ssid[i];
            }
        }
        return data;
    }
}
