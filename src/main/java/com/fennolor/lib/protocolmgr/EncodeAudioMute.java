/*
 * Builds audio mute requests under one command class. A set carries device, channel and option,
 * while a get carries only device and channel, so the header length byte is 3 or 2.
 */
package com.fennolor.lib.protocolmgr;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;

public class EncodeAudioMute {
    private static final int HEADER_LEN = 3;

    private static void setHeader(byte[] packet, int featureClass, int length) {
        int i = 0;
        packet[i++] = CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
        packet[i++] = (byte) featureClass;
        packet[i++] = (byte) length;
    }

    static byte[] setAudioMute(int device, int channel, int option) {
        byte[] packet = new byte[HEADER_LEN + 3];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOMUTE,3);
        i = HEADER_LEN;
        // Each argument is cast to a byte, so only its low 8 bits reach the packet.
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        packet[i++] = (byte) option;
        return packet;
    }

    /*
     * send get audio mute command packet : 5A 24 02 device channel
     * param 1 : device, param 2 : channel
     */
    static byte[] getAudioMute(int device, int channel) {
        // Array size and header length both count the same two payload bytes, so change them
        // together.
        byte[] packet = new byte[HEADER_LEN + 2];
        int i = 0;
        setHeader(packet, CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOMUTE,2);
        i = HEADER_LEN;
        packet[i++] = (byte) device;
        packet[i++] = (byte) channel;
        return packet;
    }
}
