/*
 * Builds device-callback packets: a 3-byte header (protocol start id, device-callback module id,
 * payload length), then the callback operation code, then a 16-bit id sent low byte first, then a
 * tail that differs per method. Each public method fills a new array through setHeader and returns
 * it, so no state is shared between calls.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.DeviceCallback;

import java.io.UnsupportedEncodingException;

public class EncodeDeviceCallback {
    private static final int HEADER_LEN = 3;

    /**
     * The payload is 4 bytes: operation, id low byte, id high byte, status. For id 0x0102 the id
     * bytes go out as 0x02 then 0x01, and only the low 16 bits of id are kept.
     */
    public static byte[] sendAck (int id, int status) {
        byte[] data = new byte[HEADER_LEN + 4];
        setHeader (data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICECALLBACK, 4);
        data[HEADER_LEN] = (byte)DeviceCallback.OPERATIONS.CALLBACK.getValue ();
        data[HEADER_LEN + 1] = (byte)(id & 0x00ff);
        data[HEADER_LEN + 2] = (byte)((id>>8) & 0x00ff);
        data[HEADER_LEN + 3] = (byte)status;
        return data;
    }

    /**
     * The length is cast to a byte, so a payload of more than 255 bytes keeps only the low 8 bits
     * of its size.
     */
    private static void setHeader (byte[] packet, int moduleId, int length) {
        packet[0] = (byte) CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[1] = (byte) moduleId;
        packet[2] = (byte) length;
    }

    /**
     * The payload is operation, id low, id high, a zero byte, the UTF-8 byte count, then the
     * version bytes. For "1.0" that is 3 + 5 = 8 payload bytes in an 11-byte array. The method
     * returns null if UTF-8 is reported unsupported, and a null version throws.
     */
    public static byte[] sendVersion (int id, String version) {
        byte[] data = null;
        try {
            byte[] versionbyte = version.getBytes ("UTF-8");
            int byteLength = versionbyte.length;
            int packetLength = byteLength + 5;
            data = new byte[HEADER_LEN + packetLength];
            setHeader (data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICECALLBACK, packetLength);
            data[HEADER_LEN] = (byte)DeviceCallback.OPERATIONS.CALLBACK.getValue ();
            data[HEADER_LEN + 1] = (byte)(id & 0x00ff);
            data[HEADER_LEN + 2] = (byte)((id>>8) & 0x00ff);
            data[HEADER_LEN + 3] = (byte)0x00;
            data[HEADER_LEN + 4] = (byte)byteLength;
            for(int i=0; i < byteLength; i++) {
                data[HEADER_LEN + 5 + i] = versionbyte[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace ();
        }
        return data;
    }

    /**
     * Only the low 32 bits of time are sent, least significant byte first. After the operation and
     * id bytes, 0x12345678 goes out as 0x78, 0x56, 0x34, 0x12.
     */
    public static byte[] sendTime (int id, long time) {
        byte[] data = new byte[HEADER_LEN + 7];
        setHeader (data, CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICECALLBACK, 7);
        data[HEADER_LEN] = (byte)DeviceCallback.OPERATIONS.CALLBACK.getValue ();
        data[HEADER_LEN + 1] = (byte)(id & 0x00ff);
        data[HEADER_LEN + 2] = (byte)((id>>8) & 0x00ff);
        data[HEADER_LEN + 3] = (byte)(time & 0x000000FF);
        data[HEADER_LEN + 4] = (byte)((time>>8) & 0x000000FF);
        data[HEADER_LEN + 5] = (byte)((time>>16) & 0x000000FF);
        data[HEADER_LEN + 6] = (byte)((time>>24) & 0x000000FF);
        return data;
    }
}
