/*
 * Builds audio filter control requests under one command class, with the device as the first
 * payload byte. The support query and the filter query build byte-identical packets for the same
 * device, so only the set request differs, by its three-byte payload.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAudioFilterControl {

    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    static byte[] getAudioFilterSupport(int device) {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL, 1);
        i = HEADER_LEN;
        // Only the low 8 bits of the device value reach the packet.
        packet[i++] = (byte) device;
        return packet;
    }

    static byte[] setAudioFilter(int device, int type) {
        byte[] packet = new byte[HEADER_LEN + 3];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL, 3);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        // Type goes out as a 16-bit little-endian value: 0x0102 is sent as 0x02 then 0x01, and
        // bits above 16 are dropped.
        packet[i++] = (byte) (type & 0xff);
        packet[i++] = (byte) ((type >> 8) & 0xff);
        return packet;
    }

    static byte[] getAudioFilter(int device) {
        byte[] packet = new byte[HEADER_LEN + 1];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL, 1);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        return packet;
    }
}
