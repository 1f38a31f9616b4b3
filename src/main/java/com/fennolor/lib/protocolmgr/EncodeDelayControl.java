/*
 * Builds delay control requests, each starting its payload with the device byte. The support query
 * and the delay query produce identical one-byte-payload packets, and the set request adds a
 * single delay byte.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeDelayControl {
    /*
     * delay control
     */
    private static final int HEADER_LEN = 3;

    /**
     * Fills the start id, command class and payload length; the later bytes are left for the
     * caller.
     */
    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    /*
     * delay range support packet : 5A 65 1 device
     * param1 : device
     */
    static byte[] getDelayRangeSupport(int device) {
        // The array size is the header plus the one device byte declared in the length field.
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_DELAY_CONTROL,1);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        return packet;
    }

    /*
     * set delay value packet : 5A 65 2 device delay
     * param1 : device, param2 : delay
     */
    static byte[] setDelayControl(int device, int delay) {
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_DELAY_CONTROL,2);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        // Delay fits in one byte here, so values above 255 keep only their low 8 bits; for
        // example, 300 is sent as 44.
        packet[i++] = (byte) delay;
        return packet;
    }

    /*
     * get delay value packet : 5A 65 01 device
     * param1 : device
     */
    static byte[] getDelayControl(int device) {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_DELAY_CONTROL,1);
        i = HEADER_LEN;
        packet[i++] = (byte) device;

        return packet;
    }
}
