/*
 * Builds audio level requests. All three forms use the same command class and a five-byte payload
 * that begins with device and channel; they differ only in how the remaining three bytes are
 * filled.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAudioLevel {
    private static final int HEADER_LEN = 3;

    public static final int SPEAKER = 0x0;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    static byte[] getAudioLevelWithChannel(int device, int channel, int volume) {
        byte[] packet = new byte[HEADER_LEN + 5];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOLEVEL,5);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        // Two zero bytes fill the middle slots so the volume lands in the fifth payload byte,
        // where setAudioLevel puts its duration.
        packet[i++] = (byte) 0;
        packet[i++] = (byte) 0;
        packet[i++] = (byte) volume;
        return packet;
    }

    static byte[] getAudioLevel(int device, int channel, int offset) {
        byte[] packet = new byte[HEADER_LEN + 5];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOLEVEL,5);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        packet[i++] = (byte) offset;
        // Only three payload bytes are written; the last two stay zero from array initialisation
        // while the header still declares five.
        return packet;
    }

    static byte[] setAudioLevel(int device, int channel, int level, int duration) {
        byte[] packet = new byte[HEADER_LEN + 5];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOLEVEL,5);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        // Level is 16-bit little-endian: level 300 (0x012C) is sent as 0x2C then 0x01.
        packet[i++] = (byte) (level & 0xff);
        packet[i++] = (byte) ((level >> 8) & 0xff);
        packet[i++] = (byte) duration;
        return packet;
    }
}
