/*
 * Builds device-mode control packets on the device-mode module id. Each method writes the 3-byte
 * header, then a DeviceMode operation code, then optional mode and slot bytes, and the custom-name
 * setter adds a length-prefixed UTF-8 name. Methods that share an operation code can differ only
 * in payload length: the two setDeviceMode overloads build 5-byte and 6-byte packets for the same
 * operation.
 */
package com.fennolor.lib.protocolmgr;

import android.util.Log;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;

import java.io.UnsupportedEncodingException;

public class EncodeDeviceMode {
    private static final int HEADER_LEN = 3;
    private static void setHeader(byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }


    static byte[] getDeviceMode() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, 1);
        data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.GET_DEVICE_MODE.getValue();
        return data;
    }

    /**
     * With a slot, payload length is 3 (operation, mode, slot), giving 6 bytes in all; mode and
     * slot keep only their low 8 bits.
     */
    static byte[] setDeviceMode(int mode, int slot) {
        byte[] data = new byte[6];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, 3);
        data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.SET_DEVICE_MODE.getValue();
        data[HEADER_LEN+1] = (byte) mode;
        data[HEADER_LEN+2] = (byte) slot;
        return data;
    }

    /**
     * Without a slot the payload is 2 bytes, so the receiver gets no slot byte at all, not a zero
     * slot.
     */
    static byte[] setDeviceMode(int mode) {
        byte[] data = new byte[5];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, 2);
        data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.SET_DEVICE_MODE.getValue();
        data[HEADER_LEN+1] = (byte) mode;
        return data;
    }

    static byte[] getDeviceModeSupport() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, 1);
        data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.GET_DEVICE_MODE_SUPPORT.getValue();
        return data;
    }

    static byte[] getDeviceModeCustomNameSupport(int mode, int slot) {
        byte[] data = new byte[6];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, 3);
        data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.GET_DEVICE_MODE_CUSTOM_NAME_SUPPORT.getValue();
        data[HEADER_LEN+1] = (byte) mode;
        data[HEADER_LEN+2] = (byte) slot;
        return data;
    }

    /**
     * The payload is operation, mode, slot, two length bytes, a zero byte, then the name bytes, so
     * packetLength is the byte count plus 6. A 4-byte ASCII name gives 10 payload bytes in a
     * 13-byte array. A null name throws, and the method returns null if UTF-8 is reported
     * unsupported.
     */
    static byte[] setDeviceModeCustomName(int mode, int slot, String name) {
        byte[] data = null;
        try {
            byte[] byteName = name.getBytes("UTF-8");
            // The name is decoded back here only so it can be logged. The packet uses byteName, so
            // multi-byte characters are counted by bytes, not by characters.
            String s = new String(byteName, "UTF-8");
            Log.d("EncodeDeviceMode", "EncodeDeviceMode String result : " + s);

            // Both length bytes carry the UTF-8 byte count of name, matching the copy below.
            int length = byteName.length;
            int packetLength = byteName.length + 6;
            data = new byte[HEADER_LEN + packetLength];
            setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, packetLength);
            data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.SET_DEVICE_MODE_CUSTOM_NAME.getValue();
            data[HEADER_LEN+1] = (byte) mode;
            data[HEADER_LEN+2] = (byte) slot;
            data[HEADER_LEN+3] = (byte) length;
            data[HEADER_LEN+4] = (byte) length;
            // This byte is always zero, and the name starts at payload offset 6.
            data[HEADER_LEN+5] = (byte) 0x00;
            for(int i=0; i < byteName.length; i++) {
                data[HEADER_LEN + 6 + i] = byteName[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    static byte[] getDeviceModeCustomName(int mode, int slot) {
        byte[] data = new byte[6];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, 3);
        data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.GET_DEVICE_MODE_CUSTOM_NAME.getValue();
        data[HEADER_LEN+1] = (byte) mode;
        data[HEADER_LEN+2] = (byte) slot;
        return data;
    }

    static byte[] getDeviceModeAvailability() {
        byte[] data = new byte[4];
        setHeader(data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEMODECONTROL, 1);
        data[HEADER_LEN] = (byte) DeviceMode.OPERATIONS.GET_DEVICE_MODE_AVAILABILITY.getValue();
        return data;
    }
}
